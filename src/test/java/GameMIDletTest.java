/*
 * Checks that the MIDlet, started through MicroEmulator's headless host, makes its own Game
 * current; the other test classes start it through start as well.
 */
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.Test;

public class GameMIDletTest
{	static GameMIDlet midlet;

	/**
	 * Starts the MIDlet in MicroEmulator's headless host, as the phone does, and gives the host's
	 * event thread up to two seconds to show what startApp made current.
	 */
	static GameMIDlet start() throws InterruptedException
	{	System.setProperty("java.awt.headless", "true");
		org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "GameMIDlet"});
		GameMIDlet started = (GameMIDlet) org.microemu.MIDletBridge.getCurrentMIDlet();
		// If nothing turns current in time, it still returns the MIDlet and leaves the failure to
		// the callers' assertions.
		for(int i = 0; i < 100 && Display.getDisplay(started).getCurrent() == null; i++)
			Thread.sleep(20);
		return started;
	}

	@BeforeClass
	public static void startMIDlet() throws InterruptedException
	{	midlet = start();
	}

	@Test
	public void startShowsTheGame()
	{	assertSame(midlet.game, Display.getDisplay(midlet).getCurrent());
	}
}
