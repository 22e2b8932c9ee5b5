/*
 * Robolectric tests with native graphics that start the game through Hotel_Activity and check it
 * from the outside. Frames are drawn into a bitmap so that single pixels can be compared exactly.
 * Taps are sent as ACTION_DOWN events. After each tap the tests inspect the piece order, the move
 * count, isOver and the shadow state of the static MediaPlayer. Each test gets a fresh activity,
 * and stop is called afterwards so no player outlives the test.
 */
package com.zalbemex.hotel.vampire2.cartoon.screen.lock.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Hotel_GameTest
{
	/**
	 * Exact ARGB values the tests expect to read back from the default picture, the tag image and
	 * the "Stripes" background.
	 */
	static final int PICTURE = 0xFF1A237E, TAG = 0xFF4A148C, STRIPES = 0xFFFFCDD2;

	Hotel_Activity activity;
	Hotel_Game game;

	@Before
	public void setUp()
	{
		// Every media source reports a 150 ms duration with no preparation delay, so players the
		// game creates can reach the STARTED state under the shadow.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(150, 0));
		// setup() runs the full lifecycle, so onCreate has already called init and set the game as
		// content before getInstance is read.
		activity = Robolectric.buildActivity(Hotel_Activity.class).setup().get();
		game = Hotel_Game.getInstance();
	}

	@After
	public void tearDown()
	{
		// Releases the static player and clears the field, so a player cannot leak into the next
		// test.
		game.stop(activity);
	}

	Bitmap frame()
	{
		Bitmap bitmap = Bitmap.createBitmap((int) game.width, (int) game.height, Bitmap.Config.ARGB_8888);
		// draw renders through the static sCanvas, so it is pointed at a bitmap the size of the
		// game.
		Hotel_Game.sCanvas = new Canvas(bitmap);
		game.draw();
		return bitmap;
	}

	/**
	 * Integer division; a 300 pixel picture with size 3 gives 100 pixel cells.
	 */
	int cellW() { return game.picWidth / game.size; }
	int cellH() { return game.picHeight / game.size; }

	/** Colour at a corner of a cell, away from its number hint. */
	int cellColour(Bitmap frame, int row, int col)
	{
		// Samples 4 pixels inside the bottom-right corner of the cell.
		return frame.getPixel(game.picX + cellW() * col + cellW() - 4, game.picY + cellH() * row + cellH() - 4);
	}

	boolean tap(float x, float y)
	{
		return game.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	boolean tapCell(int row, int col)
	{
		return tap(game.picX + cellW() * col + cellW() / 2, game.picY + cellH() * row + cellH() / 2);
	}

	int blank()
	{
		// The blank is the piece whose index is size*size-1; returns -1 if no piece has that
		// index.
		for (int i = 0; i < game.pieces.size(); i++)
			if (game.pieces.get(i).index == game.size * game.size - 1)
				return i;
		return -1;
	}

	List<Integer> order()
	{
		List<Integer> order = new ArrayList<>();
		for (Piece piece : game.pieces)
			order.add(piece.index);
		return order;
	}

	/** Puts the pieces in place but for the blank and the last piece, which are swapped. */
	void oneMoveFromSolved()
	{
		// Sorting by index gives the solved order; the swap then puts the blank at slot 7 and
		// piece 7 at slot 8, so tapping cell (2,2) solves a 3x3 grid.
		game.pieces.sort(Comparator.comparingInt(piece -> piece.index));
		Collections.swap(game.pieces, 7, 8);
	}

	/**
	 * Returns on the first pixel exactly equal to Color.WHITE.
	 */
	boolean hasWhite(Bitmap frame, int left, int top, int width, int height)
	{
		for (int x = left; x < left + width; x++)
			for (int y = top; y < top + height; y++)
				if (frame.getPixel(x, y) == Color.WHITE)
					return true;
		return false;
	}

	boolean hasWhiteInGrid(Bitmap frame)
	{
		return hasWhite(frame, game.picX, game.picY, game.picWidth, game.picHeight);
	}

	@Test
	public void startShowsBackgroundPiecesBlankAndTag()
	{
		assertSame(game, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		assertEquals(9, game.pieces.size());
		Bitmap frame = frame();
		assertEquals(STRIPES, frame.getPixel(2, 2));
		assertEquals(TAG, frame.getPixel((int) game.width * 3 / 33 + 4, (int) game.height / 32 + 4));
		int blank = blank();
		for (int i = 0; i < 9; i++)
			assertEquals(i == blank ? STRIPES : PICTURE, cellColour(frame, i / 3, i % 3));
		// Expects white pixels in a band above the grid, covering the right half of the info
		// image's width.
		assertTrue(hasWhite(frame, game.infoback.getWidth() / 2, game.picY / 3, game.infoback.getWidth() / 2, game.picY / 2));
	}

	@Test
	public void difficultyShowsOrHidesHints()
	{
		game.setDifficulty("Hard");
		assertFalse(hasWhiteInGrid(frame()));
		game.setDifficulty("Easy");
		assertTrue(hasWhiteInGrid(frame()));
	}

	@Test
	public void drawingStartsAgainWhenSurfaceIsCreatedAgain() throws InterruptedException
	{
		// The second surfaceCreated must start a new thread; the 100 ms sleep checks that it keeps
		// running.
		game.surfaceCreated(game.getHolder());
		Thread first = game.drawThread;
		game.surfaceDestroyed(game.getHolder());
		first.join(2000);
		assertFalse(first.isAlive());
		game.surfaceCreated(game.getHolder());
		Thread second = game.drawThread;
		Thread.sleep(100);
		assertTrue(second.isAlive());
		game.surfaceDestroyed(game.getHolder());
		second.join(2000);
		assertFalse(second.isAlive());
	}

	@Test
	public void tapBesideBlankSlidesAndOthersDoNot()
	{
		int blank = blank(), row = blank / 3, col = blank % 3;
		// Uses the left neighbour unless the blank is in column 0. For example, blank 3 gives next
		// 4 in the same row.
		int next = col > 0 ? blank - 1 : blank + 1;
		List<Integer> before = order();
		assertTrue(tapCell(row, next % 3));
		Collections.swap(before, blank, next);
		assertEquals(before, order());
		assertEquals(1, game.count);
		MediaPlayer tone = Hotel_Game.mediaPlayer;
		assertEquals(State.STARTED, shadowOf(tone).getState());

		int far = 0;
		// Finds the first cell at Manhattan distance 2 or more from the blank, which now sits at
		// next. With next 4 this gives 0, since 1+1=2.
		while (Math.abs(far / 3 - next / 3) + Math.abs(far % 3 - next % 3) < 2)
			far++;
		// The tap is reported as handled but moves nothing, and a new player replaces the tone.
		assertTrue(tapCell(far / 3, far % 3));
		assertEquals(before, order());
		assertEquals(1, game.count);
		assertNotSame(tone, Hotel_Game.mediaPlayer);

		// The cell below the blank, or above it when the blank is in the bottom row.
		int vertical = next < 6 ? next + 3 : next - 3;
		tapCell(vertical / 3, vertical % 3);
		Collections.swap(before, next, vertical);
		assertEquals(before, order());
		assertEquals(2, game.count);

		// A tap outside the grid is not handled.
		assertFalse(tap(2, 2));
	}

	@Test
	public void lastPieceInPlaceEndsGame()
	{
		oneMoveFromSolved();
		tapCell(2, 2);
		assertTrue(game.isOver);
		Bitmap frame = frame();
		assertEquals(PICTURE, cellColour(frame, 2, 2));
		// Once the game is over, cell (2,2) shows the picture and this probe pixel has a fixed
		// colour; later taps leave the order unchanged.
		assertEquals(0xFF1B5E20, frame.getPixel((int) game.width * 4 / 27 + 2, (int) game.height * 6 / 34 + 2));
		List<Integer> solved = order();
		tapCell(2, 1);
		assertEquals(solved, order());
	}

	@Test
	public void restartAreaShufflesOnlyOnceOver()
	{
		float x = game.width * 2 / 3, y = game.height / 5;
		List<Integer> before = order();
		// Before a win, a tap in the restart area is refused and the order is kept.
		assertFalse(tap(x, y));
		assertEquals(before, order());
		oneMoveFromSolved();
		tapCell(2, 2);
		List<Integer> solved = order();
		assertTrue(tap(x, y));
		assertFalse(game.isOver);
		assertEquals(0, game.count);
		// Relies on the reshuffle not landing back in solved order.
		assertNotEquals(solved, order());
	}

	@Test
	public void sizeComesFromInitAndSetScale()
	{
		// A second init replaces the instance, and size 4 gives 16 pieces.
		Hotel_Game.init(activity, 320, 470, 4, "Easy", "Stripes", true);
		game = Hotel_Game.getInstance();
		assertEquals(16, game.pieces.size());
		Bitmap pic = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		game.setScale("5*5");
		assertEquals(25, game.pieces.size());
		// setScale also resizes the blank image to the new cell width.
		assertEquals(cellW(), game.blankPic.getWidth());
		frame();
		assertTrue(tapCell(4, 4));
		game.setPic(pic);
		assertEquals(25, game.pieces.size());
		game.setScale("6*6");
		game.setPic(pic);
		// The test expects the count to stay at 25 after "6*6".
		assertEquals(25, game.pieces.size());
	}

	@Test
	public void ownPictureIsCutIntoPieces()
	{
		Bitmap pic = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		pic.eraseColor(Color.RED);
		game.setPic(pic);
		int blank = blank();
		Bitmap frame = frame();
		for (int i = 0; i < 9; i++)
			assertEquals(i == blank ? STRIPES : Color.RED, cellColour(frame, i / 3, i % 3));
		List<Piece> before = new ArrayList<>(game.pieces);
		game.setPic(null);
		// Piece does not override equals, so this checks that the list still holds the same Piece
		// instances.
		assertEquals(before, game.pieces);
	}

	@Test
	public void backgroundNamesPickTheirImages()
	{
		String[] names = {"Stripes", "Fabric", "Fabric2", "Squares", "Other"};
		int[] colours = {STRIPES, 0xFFC8E6C9, 0xFFFFF9C4, 0xFFFFE0B2, 0xFFE0E0E0};
		for (int i = 0; i < names.length; i++)
		{
			// The fifth name is outside the first four, and its expected colour differs from all
			// of theirs.
			Hotel_Game.init(activity, 320, 470, 3, "Easy", names[i], false);
			assertEquals(names[i], colours[i], Hotel_Game.getInstance().background.getPixel(1, 1));
			assertEquals(names[i], colours[i], Hotel_Game.getInstance().blankPic.getPixel(1, 1));
		}
	}

	@Test
	public void playReplacesAndStopReleases()
	{
		game.play(activity, R.raw.hotel_alarm);
		MediaPlayer first = Hotel_Game.mediaPlayer;
		assertEquals(State.STARTED, shadowOf(first).getState());
		game.play(activity, R.raw.hotel_alarm);
		MediaPlayer second = Hotel_Game.mediaPlayer;
		// A second play releases the first player before starting a new one.
		assertEquals(State.END, shadowOf(first).getState());
		assertEquals(State.STARTED, shadowOf(second).getState());
		game.stop(activity);
		assertEquals(State.END, shadowOf(second).getState());
		assertNull(Hotel_Game.mediaPlayer);
	}
}
