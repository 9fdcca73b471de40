import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Job 10: at the end of each story round checkStoryGoal decides; the mission page then saves and
 * repeats a failed level, or moves to the next one, through StoryView.
 */
public class StoryGoalJobTest {
        /** Confirms the mission page and waits for the level that StoryView hands on to. */
        private static FrameRenderer missionPage(FrameRenderer game) throws Exception {
                // Left soft on the result board opens the mission page, state 10; select confirms
                // it.
                Host.press(Host.LEFT_SOFT);
                assertEquals(10, Host.getInt(game, "state"));
                Host.press(Host.SELECT);
                Host.until(100, () -> Host.screen() instanceof StoryView);
                return Host.toBidding();
        }

        @Test
        public void failedLevelRepeatsThenPassedLevelMovesOn() throws Exception {
                Host.toMenu();
                FrameRenderer game = Host.continueLevel(4);

                // level 4, third round lost: a computer landlord with one card left leads it
                Host.bid(game, 3);
                if (Host.getInt(game, "dealer") == 0) {
                        game.leftCards = 1;
                } else {
                        game.rightCards = 1;
                }
                // Round 3 is the last story round, so checkStoryGoal decides after it.
                Host.set(game, "storyRound", new Integer(3));
                FrameRenderer lost = game;
                // Wait until the round ends (state 4) and the result board is no longer up.
                Host.until(200, () -> Host.getInt(lost, "state") == 4
                                && !((Boolean) Host.get(lost, "resultShown")).booleanValue());
                game = missionPage(game);
                assertEquals(4, game.level);
                // A failed level is saved unchanged and played again.
                assertEquals(4, GameMIDlet.rms.readInt(6, "Lander2"));

                // level 4 again, third round won by the landlord with a streak of two
                Host.landlord(game);
                Host.set(game, "storyRound", new Integer(3));
                // A streak of 1 before this win gives the streak of two the goal needs.
                Host.set(game, "dealerStreak", new Integer(1));
                Host.playLastCard(game);
                game = missionPage(game);
                assertEquals(5, game.level);
                // Passing saves the next level in record 6.
                assertEquals(5, GameMIDlet.rms.readInt(6, "Lander2"));
        }
}
