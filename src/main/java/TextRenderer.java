/*
 * Draws text with a bitmap font whose image is a 13 by 6 grid of glyph cells, and runs up to six
 * MIDI players. The constructor loads the font and a list of strings from a resource file, and
 * stores each string's pixel width so drawStringAligned can place a string by index before
 * drawText copies one clipped cell per character. Each sound slot pairs a stream with a player:
 * loadSound fills a slot, startPlayer and stopPlayer act on it, and releasePlayers closes all six.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class TextRenderer
{	public TextRenderer(int screenWidth, int screenHeight, int fontNumber, int spacing, int tradChoice)
	{	stringCount = 0;
		fontImage = null;
		streams = null;
		players = null;
		currentPlayer = -1;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		this.spacing = spacing;
		strings = new String[maxStrings];
		stringWidths = new int[maxStrings];
		// Choices 0 to 5 pick a language code and any other value falls back to English; the field
		// is static, so every instance shares the last choice.
		if(tradChoice==0) {language = "fr";} else 
		if(tradChoice==1) {language = "de";} else
		if(tradChoice==2) {language = "en";} else
		if(tradChoice==3) {language = "es";} else
		if(tradChoice==4) {language = "it";} else
		if(tradChoice==5) {language = "pt";} else
		{language = "en";}
		
		try
		{fontImage = Image.createImage("/gfx/regularfont0.png");
		} catch(IOException ioexception) {System.out.println((new StringBuffer()).append("Didnt find the font file RegularFont").append(fontNumber).append(".png)").toString());}
		// Cells are the image size divided into 13 columns and 6 rows; with 8-pixel-wide cells and
		// spacing 1, advance is 9 and spaceWidth is 9 / 2 + 1 = 5.
		charWidth = fontImage.getWidth() / 13;
		charHeight = fontImage.getHeight() / 6;
		advance = charWidth + spacing;
		lineHeight = charHeight + extraHeight;
		spaceWidth = advance / 2 + 1;
		loadTranslations();
		boolean endsInGlyph = false;
		// Width is advance per glyph plus spaceWidth per space, minus one spacing only when the
		// last character is not a space: "ab c" gives 9 + 9 + 5 + 9 - 1 = 31.
		for(int i1 = 0; i1 < stringCount; i1++)
		{			stringWidths[i1] = 0;
			for(int k2 = 0; k2 < strings[i1].length(); k2++)
			{
				endsInGlyph = false;
				if(strings[i1].charAt(k2) == ' ')
					stringWidths[i1] += spaceWidth;
				else
				{					endsInGlyph = true;
					stringWidths[i1] += advance;
				}
			}
			if(endsInGlyph)
				stringWidths[i1] -= spacing;
		}

		players = new Player[maxPlayers];
		streams = new InputStream[maxPlayers];
		System.gc();
	}

	boolean resourceExists(String s)
	{
		InputStream inputstream = getClass().getResourceAsStream(s);
		if(inputstream == null)
		{
			return false;
		} else
		{
			try
			{	inputstream.close();
			} catch(IOException ioexception) {}
			return true;
		}
	}

	void drawTextAt(Graphics g, int i, int j, String s)
	{	drawText(g, i, j, s);
	}	
	/**
	 * Closes and drops all six players and closes their streams before requesting collection.
	 */
	void releasePlayers()
	{		for(byte b = 0; b < maxPlayers; b++)
		{	if(players[b] != null)
				players[b].close();
			players[b] = null;
			try
			{	if(streams[b] != null)
					streams[b].close();
			} catch(IOException ioexception) {}
		}
		System.gc();
	}
		
	/**
	 * The stream stays in streams[i] so releasePlayers can close it; realize comes before
	 * prefetch, and a loop count of -1 repeats without end. Media and I/O errors are swallowed.
	 */
	void loadSound(String s, boolean flag, boolean loop, int i)
	{		try
		{
			streams[i] = getClass().getResourceAsStream(s);
			if(flag)
				players[i] = Manager.createPlayer(streams[i], "audio/midi");
			else
				players[i] = Manager.createPlayer(streams[i], "audio/midi");
			players[i].realize();
			if(loop)
				players[i].setLoopCount(-1);
			else
			players[i].setLoopCount(1);
			players[i].prefetch();
		}
		catch(MediaException mediaexception){}
		catch(IOException ioexception){}
	}
	/**
	 * Reads one byte at a time and casts each to a char. The first two bytes are dropped, a byte
	 * of 13 ends the current string and a byte of 91 stops reading, so text after the last 13 is
	 * not stored. Returns false only on an I/O error.
	 */
	boolean loadTranslations()
	{		byte abyte0[] = new byte[1];
		InputStream inputstream = getClass().getResourceAsStream("/level/trad.txt");
		try
		{
			String s = "";
			inputstream.read(abyte0);
			inputstream.read(abyte0);
			while(abyte0[0] != 91)
			{
				inputstream.read(abyte0);
				// The byte after 13 is skipped and the one after that becomes the first character
				// of the next string, because the append below uses the last byte read.
				if(abyte0[0] == 13)
				{
					inputstream.read(abyte0);
					inputstream.read(abyte0);
					strings[stringCount] = s;
					s = "";
					stringCount++;
				}
				
				if(abyte0[0] != 91)
					s = (new StringBuffer()).append(s).append((char)abyte0[0]).toString();
			}
		}
		catch (IOException e)
		{System.out.println("ERROR: chargement trad.txt"); return (false);}
		finally
		{	try { inputstream.close(); } catch (IOException e) {}
		}
		return true;
	}
	
	/**
	 * Flag 8 aligns to the right edge and 0x20 to the bottom; flags 2 and 1 centre horizontally
	 * and vertically and, being tested later, override them. i and j are offsets added afterwards:
	 * a 31-pixel string on a 176-pixel screen with flag 2 starts at (176 - 31) >> 1 = 72.
	 */
	public void drawStringAligned(Graphics graphics, int i, int j, int k, int l)
	{
		int xAlign = 0;
		int yAlign = 0;
		if((l & 8) != 0)	xAlign = screenWidth - stringWidths[k];
		if((l & 0x20) != 0)	yAlign = screenHeight - charHeight;
		if((l & 2) != 0)	xAlign = (screenWidth - stringWidths[k]) >> 1;
		if((l & 1) != 0)	yAlign = (screenHeight - charHeight) >> 1;
		drawStringIndex(graphics, xAlign + i, yAlign + j, k);
	}

	public void drawStringIndex(Graphics g, int i, int j, int k)
	{
		drawText(g, i, j, strings[k]);
	}

	static final int maxStrings	= 52;
	static final int maxPlayers = 6;
	
	static String language = null;
	Image fontImage;
	int charWidth;
	int charHeight;
	int advance;
	int lineHeight;
	int spacing = 0;//ecart
	int extraHeight = 0;//surplus
	int screenWidth;
	int screenHeight;
	int stringCount;
	int spaceWidth = 0;
	
	public String strings[];
	int stringWidths[];
	InputStream streams[];
	Player players[];
	int currentPlayer;
	static final String RESOURCE_DIR = "/gfx/";
	String currentText;

	void drawText(Graphics g, int i, int j, String s)
	{		int k = s.length();
		for(int l = 0; l < k; l++)
		{
			int i1 = s.charAt(l);
			boolean space = i1 == 32;
			boolean descender = false;
			if(i1 >= 97 && i1 <= 122)
			{				if(i1 == 102 || i1 == 103 || i1 == 112 || i1 == 113 || i1 == 121)
					descender = true;
				// Codes 97 to 122 map to indices 0 to 25, 65 to 90 to 26 to 51, 48 to 57 to 52 to
				// 61, and the listed punctuation to 62 to 77; any other code keeps its own value
				// as the index.
				i1 -= 97;
			} else
				if(i1 == 35)
					i1 = 62;
				else if(i1 == 42)
					i1 = 63;
				else if(i1 == 63)
					i1 = 64;
				else if(i1 == 33)
					i1 = 65;
				else if(i1 == 46)
					i1 = 66;
				else if(i1 == 44)
					i1 = 67;
				else if(i1 == 58)
					i1 = 68;
				else if(i1 == 47)
					i1 = 69;
				else if(i1 == 45)
					i1 = 70;
				else if(i1 == 43)
					i1 = 71;
				else if(i1 == 40)
					i1 = 72;
				else if(i1 == 41)
					i1 = 73;
				else if(i1 == 61)
					i1 = 76;
				else if(i1 == 34)
					i1 = 77;
				else if(i1 >= 65 && i1 <= 90)
					i1 -= 39;
				else if(i1 >= 48 && i1 <= 57)
					i1 += 4;
			// Five lowercase codes are drawn 2 pixels lower; j is restored after the glyph so the
			// shift does not carry over.
			if(descender)
				j += 2;
			int j1 = (i1 % 13) * charWidth;
			int k1 = (i1 / 13) * charHeight;
			if(!space)
			{
				// Only the cell at (i, j) is visible while the whole image is shifted onto it:
				// index 27 with 8 by 10 cells is column 1, row 2, drawn at (i - 8, j - 20). The
				// clip stays set to the last cell.
				g.setClip(i, j, charWidth, charHeight);
				g.drawImage(fontImage, i - j1, j - k1, 0);
				i += advance;
			} else
			{
				i += spaceWidth;
			}
			if(descender)
				j -= 2;
		}
	}
	public void drawNumberAligned(Graphics g, int i, int j, int k, int l)
	{
		int i1 = 0;
		int j1 = 0;
		int k1 = k;
		int l1;
		// Width is charWidth for the first digit plus advance per further digit; 345 divides
		// twice, giving charWidth + 2 * advance.
		for (l1 = charWidth; k1 > 9; l1 += advance)
			k1 /= 10;

        if((l & 8) != 0)i1 = screenWidth - l1;
        if((l & 0x20) != 0)j1 = screenHeight - charHeight;
        if((l & 2) != 0)i1 = (screenWidth - l1) >> 1;
        if((l & 1) != 0)j1 = (screenHeight - charHeight) >> 1;
        drawTextAt(g, i1 + i, j1 + j, (new StringBuffer()).append("").append(k).toString());
	}

	public void drawNumber(Graphics g, int i, int j, int k)
	{
		drawText(g, i, j, (new StringBuffer()).append("").append(k).toString());
	}

	void startPlayer(int i)
	{
		// currentPlayer is set even if start fails or the slot is empty.
		currentPlayer = i;
		try
		{
			if(players[i] != null)
				players[i].start();
		}
		catch(MediaException mediaexception){}
	}

	void stopPlayer(int i)
	{
		// currentPlayer becomes -1 whatever slot i is, even if it is not the one last started.
		currentPlayer = -1;
		try
		{
			if(players[i] != null)
				players[i].stop();
		}
		catch(MediaException mediaexception) { }
	}

}
