/**
 * The game data that GameCanvas builds for a state. GameCanvas drops one whose loading never
 * finished, so the constructor sets loaded last.
 */
public final class GameData
{
        /** 是否加载完成 */
        public boolean loaded;

        /**
         * Keep the loaded line as the constructor's last step; any setup added goes above it.
         */
        public GameData()
        {
                loaded = true;
        }
}
