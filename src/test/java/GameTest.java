/*
 * Steps Game.update by hand after pausing the MIDlet, to check how patterns move, finish and are
 * replaced and how keys steer. All tests share one Game, so each sets the fields it depends on,
 * and the tests that change level, mode or stopped restore them in finally.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class GameTest
{	static Game game;

	@BeforeClass
	public static void startAndStopTheLoop() throws InterruptedException
	{	GameMIDlet midlet = GameMIDletTest.start();
		game = midlet.game;
		// pauseApp stops the loop, so the tests step the frames themselves
		midlet.pauseApp();
		// Gives the loop, which may be inside its 50 ms sleep, time to see thread cleared and exit
		// before the tests touch the fields.
		Thread.sleep(200);
	}

	static void frames(int n)
	{	for(int i = 0; i < n; i++)
			game.update();
	}

	@Test
	public void fastRivalPassesTheEndAndTakesALife()
	{	game.speed = 120;
		game.remaining = 3;
		game.cooldown = 0;
		ShotPattern rival = game.shots[3];
		// Stops at the first lost life, so rival is still the pattern that took it.
		for(int i = 0; i < 40 && game.remaining == 3; i++)
			game.update();
		assertEquals(2, game.remaining);
		assertEquals(3, rival.state);
		assertTrue(rival.progress > 64);
		assertNotSame(rival, game.shots[3]);
	}

	@Test
	public void slowRivalFallsBackAndNoneComesUntilTheCooldownEnds()
	{	game.speed = 60;
		game.cooldown = 0;
		// Stops on the frame in which falling back sets cooldown; it reads 15 then because update
		// counted down before the rival stepped.
		for(int i = 0; i < 40 && game.cooldown == 0; i++)
			game.update();
		assertEquals(15, game.cooldown);
		ShotPattern rival = game.shots[3];
		assertEquals(3, rival.state);
		frames(14);
		assertSame(rival, game.shots[3]);
		frames(1);
		assertNotSame(rival, game.shots[3]);
	}

	@Test
	public void keysSteerSpeedAndDrift()
	{	game.speed = 0;
		game.drift = 0;
		game.keyPressed(game.getKeyCode(Canvas.UP));
		assertEquals(10, game.speed);
		game.keyPressed(game.getKeyCode(Canvas.DOWN));
		game.keyPressed(game.getKeyCode(Canvas.DOWN));
		assertEquals(0, game.speed);
		game.keyPressed(game.getKeyCode(Canvas.LEFT));
		assertEquals(-1, game.drift);
		game.keyPressed(game.getKeyCode(Canvas.RIGHT));
		game.keyPressed(game.getKeyCode(Canvas.RIGHT));
		assertEquals(1, game.drift);
		game.drift = 0;
	}

	@Test
	public void belowSpeedTenKindsZeroToTwoKeepTheirPlace()
	{	game.speed = 5;
		for(byte kind = 0; kind < 3; kind++)
		{	ShotPattern s = new ShotPattern(game, kind);
			// The first update is left out of the comparison, so start is read after it.
			s.update();
			int start = s.progress;
			s.update();
			s.update();
			assertEquals(start, s.progress);
		}
	}

	@Test
	public void stepGrowsWithTheTierBands()
	{	game.speed = 30;
		ShotPattern s = new ShotPattern(game, ShotPattern.KIND_ONE);
		s.update();
		int seen[] = new int[13];
		byte tiers[] = new byte[13];
		for(int i = 0; i < 13; i++)
		{	s.update();
			seen[i] = s.progress;
			tiers[i] = s.tier;
		}
		// The steps 2,2,2,3,3,5,5,5,7,7,9,9,9 line up with the tiers recorded after them: tier 0
		// moves 2, tier 1 moves 3, tier 2 moves 5, tier 3 moves 7 and tier 4 moves 9, and 68
		// passes 64 into state 3.
		assertArrayEquals(new int[] {2, 4, 6, 9, 12, 17, 22, 27, 34, 41, 50, 59, 68}, seen);
		assertArrayEquals(new byte[] {0, 0, 0, 1, 1, 2, 2, 2, 3, 3, 4, 4, 4}, tiers);
		assertEquals(3, s.state);
	}

	@Test
	public void kindZeroSpreadFollowsTheLevel()
	{	game.speed = 30;
		try
		{	for(int level = 0; level < 2; level++)
			{	game.level = level;
				ShotPattern s = new ShotPattern(game, (byte)0);
				for(int i = 0; i < 7; i++)
					s.update();
				assertEquals(2, s.tier);
				// With tier 2 after seven updates, level 0 adds 40 and level 1 adds 20 beyond 65 +
				// 4 * progress.
				assertEquals(65 + 4 * s.progress + 2 * 2 * (level == 0 ? 10 : 5), s.offsetX - s.offsetY);
			}
		} finally
		{	game.level = 0;
		}
	}

	@Test
	public void modeOneAndStoppedChangeTheRivalsBias()
	{	game.speed = 10;
		int bias[] = new int[3];
		try
		{	for(int i = 0; i < 3; i++)
			{	game.mode = i == 1 ? 1 : 0;
				game.stopped = i == 2;
				ShotPattern s = new ShotPattern(game, ShotPattern.KIND_THREE);
				s.update();
				s.update();
				bias[i] = s.bias;
			}
		} finally
		{	game.mode = 0;
			game.stopped = false;
		}
		assertArrayEquals(new int[] {95, 98, 0}, bias);
	}

	@Test
	public void remainingNeverGoesBelowZero()
	{	game.speed = 120;
		game.remaining = 0;
		game.cooldown = 0;
		// Sixty fast frames give rivals time to pass the end while no lives are left.
		frames(60);
		assertEquals(0, game.remaining);
	}
}
