/*
 * Ties the Game to the MIDlet lifecycle: startApp builds it once, shows it, and starts a fresh
 * loop thread and the music, while pauseApp stops both and destroyApp also releases the players.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Starts the Game, shows it and runs its loop with its music.
 */
public class GameMIDlet extends MIDlet
{	Game game;

	protected void startApp()
	{	if(game == null)
			game = new Game();
		Display.getDisplay(this).setCurrent(game);
		game.thread = new Thread(game);
		game.thread.start();
		game.text.startPlayer(0);
	}

	protected void pauseApp()
	{	game.text.stopPlayer(0);
		game.thread = null;
	}

	protected void destroyApp(boolean unconditional)
	{	pauseApp();
		game.text.releasePlayers();
	}
}
