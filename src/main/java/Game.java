/*
 * Runs the race on a Canvas: the thread stored in thread runs run, stepping and repainting about
 * every 50 ms until thread names another. update steps four ShotPatterns, one per kind, and
 * replaces finished ones, keys change speed and drift, and paint draws the patterns with the speed
 * and lives. The patterns read this Game's fields, and the tests show them lowering remaining and
 * setting cooldown.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The race: four ShotPatterns, one of each kind, stepped once a frame, drawn with the speed and
 * the lives remaining.
 */
public class Game extends Canvas implements Runnable
{	public Game()
	{	text = new TextRenderer(getWidth(), getHeight(), 0, 1, 2);
		if(text.resourceExists("/music.mid"))
			text.loadSound("/music.mid", true, true, 0);
		// The index is the kind, so shots[k] always holds a kind k pattern, which update relies on
		// when it treats index 3 apart.
		for(byte b = 0; b < 4; b++)
			shots[b] = new ShotPattern(this, b);
	}

	int lengthStep = 0;
	// a straight track: ShotPattern indexes curve up to 57
	int curve[] = new int[58];
	int level = 0;
	Random random = new Random();
	int mode = 0;
	int speed;
	boolean stopped = false;
	int tick;
	int drift;
	int remaining = 3;
	int cooldown;
	ShotPattern shots[] = new ShotPattern[4];
	TextRenderer text;
	// the loop runs while this is the thread running it
	volatile Thread thread;

	int abs(int i)
	{	return i < 0 ? -i : i;
	}

	/**
	 * One frame: a ShotPattern that reached state 3 is replaced by a new one of its kind, kind 3
	 * only once the cooldown is over.
	 */
	void update()
	{	tick++;
		// Counted down before the patterns step: a cooldown of 15 set in one frame reaches 1 after
		// 14 more frames and 0 on the fifteenth, when kind 3 is replaced in that same frame.
		if(cooldown > 0)
			cooldown--;
		for(byte b = 0; b < 4; b++)
		{	shots[b].update();
			// A finished kind 3 stays in place, in state 3 and undrawn, until cooldown reaches 0.
			if(shots[b].state == 3 && (b != 3 || cooldown == 0))
				shots[b] = new ShotPattern(this, b);
		}
	}

	public void run()
	{	while(thread == Thread.currentThread())
		{	update();
			repaint();
			try
			{	Thread.sleep(50);
			} catch(InterruptedException interruptedexception) {}
		}
	}

	protected void keyPressed(int keyCode)
	{	int action = getGameAction(keyCode);
		if(action == UP)
			speed += 10;
		else if(action == DOWN)
			speed = speed > 10 ? speed - 10 : 0;
		else if(action == LEFT)
			drift--;
		else if(action == RIGHT)
			drift++;
	}

	protected void paint(Graphics g)
	{	int w = getWidth();
		int h = getHeight();
		// TextRenderer leaves the clip on its last glyph
		g.setClip(0, 0, w, h);
		g.setColor(0x000000);
		g.fillRect(0, 0, w, h);
		g.setColor(0xffffff);
		for(byte b = 0; b < 4; b++)
		{	ShotPattern s = shots[b];
			if(s.state == 3)
				continue;
			// Progress is out of 64: 32 on a 208-pixel screen gives y = 104, and anything above 64
			// lies below the screen.
			int y = h * s.progress / 64;
			// offsetY gives the square's x, and kind 0 adds a second square at offsetX on the same
			// row.
			g.fillRect(s.offsetY, y, 4, 4);
			if(b == 0)
				g.fillRect(s.offsetX, y, 4, 4);
		}
		text.drawStringIndex(g, 0, 0, 0);
		text.drawNumber(g, 0, text.lineHeight, speed);
		text.drawStringAligned(g, 0, 0, 1, 8);
		text.drawNumberAligned(g, 0, text.lineHeight, remaining, 8);
	}
}
