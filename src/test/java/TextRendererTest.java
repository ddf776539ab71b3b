/*
 * Checks TextRenderer both inside the running Game and on its own instances: the loaded strings
 * and the lives label flush right, music state across pauseApp, line widths, alignment, and which
 * font-image cell each character is drawn from. Pixel checks draw onto black images and look for
 * the first and last non-black x of a row.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

public class TextRendererTest
{	static GameMIDlet midlet;
	static TextRenderer renderer;

	@BeforeClass
	public static void startMIDlet() throws InterruptedException
	{	midlet = GameMIDletTest.start();
		renderer = new TextRenderer(176, 208, 0, 1, 2);
	}

	/** The colours of row y of the image, in the low 24 bits. */
	static int[] row(Image image, int y)
	{	int rgb[] = new int[image.getWidth()];
		image.getRGB(rgb, 0, rgb.length, 0, y, rgb.length, 1);
		for(int i = 0; i < rgb.length; i++)
			rgb[i] &= 0xffffff;
		return rgb;
	}

	/** The first and the last x of row y that is not black. */
	static int[] inked(Image image, int y)
	{	int rgb[] = row(image, y);
		int first = -1;
		int last = -1;
		for(int x = 0; x < rgb.length; x++)
			if(rgb[x] != 0)
			{	if(first < 0)
					first = x;
				last = x;
			}
		return new int[] {first, last};
	}

	static Image black(int w, int h)
	{	Image image = Image.createImage(w, h);
		Graphics g = image.getGraphics();
		g.setColor(0);
		g.fillRect(0, 0, w, h);
		return image;
	}

	@Test
	public void gameDrawsTheTableWithLivesFlushRight()
	{	TextRenderer text = midlet.game.text;
		assertEquals(2, text.stringCount);
		assertEquals("Speed", text.strings[0]);
		assertEquals("Lives", text.strings[1]);
		int w = midlet.game.getWidth();
		Image screen = Image.createImage(w, midlet.game.getHeight());
		midlet.game.paint(screen.getGraphics());
		int rgb[] = row(screen, 0);
		assertEquals(0xffffff, rgb[w - 1]);
		// The label reaches the last column and starts at w - 44.
		assertEquals(0xffffff, rgb[w - 44]);
		assertEquals(0, rgb[w - 45]);
	}

	@Test
	public void musicPlaysUntilPause()
	{	Player music = midlet.game.text.players[0];
		assertEquals(Player.STARTED, music.getState());
		midlet.pauseApp();
		// pauseApp stops the music but leaves the player prefetched, not closed.
		assertEquals(Player.PREFETCHED, music.getState());
	}

	@Test
	public void aSlotWithNoSoundStartsSilently()
	{	// as in a Game whose music is missing: nothing was loaded into slot 0
		renderer.startPlayer(0);
		assertEquals(0, renderer.currentPlayer);
	}

	@Test
	public void lineWidthsCountGlyphsAndSpacesWithoutTrailingSpacing()
	{	TextRenderer lines = new TextRenderer(176, 208, 0, 1, 2)
		{	boolean loadTranslations()
			{	strings[0] = "ab c";
				strings[1] = "ab c ";
				stringCount = 2;
				return true;
			}
		};
		// With 8-pixel glyphs, 1 pixel between them and a 5-pixel space, 31 = 8+1+8+1+5+8, and the
		// trailing space adds 1+5 for 37.
		assertEquals(31, lines.stringWidths[0]);
		assertEquals(37, lines.stringWidths[1]);
	}

	@Test
	public void alignmentCentringWinsAndNumbersGrowOneAdvancePerDigit()
	{	Image image = black(176, 20);
		renderer.drawStringAligned(image.getGraphics(), 0, 0, 1, 8 | 2);
		// Lives is 44 pixels wide, so centring in 176 puts it at (176 - 44) / 2 = 66 through 109
		// despite flag 8.
		assertArrayEquals(new int[] {66, 109}, inked(image, 0));
		image = black(176, 20);
		renderer.drawNumberAligned(image.getGraphics(), 0, 0, 345, 8);
		// Three digits take 8+1+8+1+8 = 26 pixels, ending flush at 175.
		assertArrayEquals(new int[] {150, 175}, inked(image, 0));
	}

	@Test
	public void charactersMapToTheirCellsAndDescendersDropTwoPixels()
	{	Image sheet = Image.createImage(104, 60);
		Graphics g = sheet.getGraphics();
		for(int cell = 0; cell < 78; cell++)
		{	g.setColor(cell + 1);
			// Cell n gets colour n + 1, so no cell is black and each pixel shows which cell it
			// came from.
			g.fillRect((cell % 13) * 8, (cell / 13) * 10, 8, 10);
		}
		TextRenderer cells = new TextRenderer(176, 208, 0, 1, 2);
		cells.fontImage = sheet;
		Image image = black(60, 12);
		cells.drawText(image.getGraphics(), 0, 0, "aZ0#=g");
		int top[] = row(image, 0);
		// Glyphs advance 9 pixels: a, Z, 0, # and = come from cells 0, 51, 52, 62 and 76, while
		// the top row of g stays black.
		assertArrayEquals(new int[] {0 + 1, 51 + 1, 52 + 1, 62 + 1, 76 + 1, 0}, new int[] {top[0], top[9], top[18], top[27], top[36], top[45]});
		assertEquals(0, row(image, 1)[45]);
		// g is cell 6 dropped two pixels and fills rows 2 to 11, while a ends above row 11.
		assertEquals(6 + 1, row(image, 2)[45]);
		assertEquals(6 + 1, row(image, 11)[45]);
		assertEquals(0, row(image, 11)[0]);
	}
}
