/*
 * Loads an image from a resource path with Image.createImage, turning an IOException into a null
 * result, so callers must cope with a null image.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ImageLoader
{
        /**
         * load Image
         * @param imgPath String
         * @return Image
         */
        public static final Image loadImage(String imgPath)
        {
                new StringBuffer().append("Load Image '").append(imgPath)
                                .append("' 0_0?").toString();

                Image i = null;

                try {
                        // The path is looked up among the application's resources, hence the
                        // leading slash in callers' paths.
                        i = Image.createImage(imgPath);
                } catch (IOException ex) {
                        i = null;
                }
                if (i == null) {
                        new StringBuffer().append("Can not Load Image : ").append(imgPath)
                                        .append(" -_-!").toString();
                }
                return i;
        }


}
