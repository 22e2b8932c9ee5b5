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
	static final int PICTURE = 0xFF1A237E, TAG = 0xFF4A148C, STRIPES = 0xFFFFCDD2;

	Hotel_Activity activity;
	Hotel_Game game;

	@Before
	public void setUp()
	{
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(150, 0));
		activity = Robolectric.buildActivity(Hotel_Activity.class).setup().get();
		game = Hotel_Game.getInstance();
	}

	@After
	public void tearDown()
	{
		game.stop(activity);
	}

	Bitmap frame()
	{
		Bitmap bitmap = Bitmap.createBitmap((int) game.width_song, (int) game.height_song, Bitmap.Config.ARGB_8888);
		Hotel_Game.sCanvas_song = new Canvas(bitmap);
		game.draw();
		return bitmap;
	}

	int cellW() { return game.picWidth_song / game.scale_song; }
	int cellH() { return game.picHeight_song / game.scale_song; }

	/** Colour at a corner of a cell, away from its number hint. */
	int cellColour(Bitmap frame, int row, int col)
	{
		return frame.getPixel(game.picX_song + cellW() * col + cellW() - 4, game.picY_song + cellH() * row + cellH() - 4);
	}

	boolean tap(float x, float y)
	{
		return game.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	boolean tapCell(int row, int col)
	{
		return tap(game.picX_song + cellW() * col + cellW() / 2, game.picY_song + cellH() * row + cellH() / 2);
	}

	int blank()
	{
		for (int i = 0; i < game.list_song.size(); i++)
			if (game.list_song.get(i).index_song == game.scale_song * game.scale_song - 1)
				return i;
		return -1;
	}

	List<Integer> order()
	{
		List<Integer> order = new ArrayList<>();
		for (Piece piece : game.list_song)
			order.add(piece.index_song);
		return order;
	}

	/** Puts the pieces in place but for the blank and the last piece, which are swapped. */
	void oneMoveFromSolved()
	{
		game.list_song.sort(Comparator.comparingInt(piece -> piece.index_song));
		Collections.swap(game.list_song, 7, 8);
	}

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
		return hasWhite(frame, game.picX_song, game.picY_song, game.picWidth_song, game.picHeight_song);
	}

	@Test
	public void startShowsBackgroundPiecesBlankAndTag()
	{
		assertSame(game, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		assertEquals(9, game.list_song.size());
		Bitmap frame = frame();
		assertEquals(STRIPES, frame.getPixel(2, 2));
		assertEquals(TAG, frame.getPixel((int) game.width_song * 3 / 33 + 4, (int) game.height_song / 32 + 4));
		int blank = blank();
		for (int i = 0; i < 9; i++)
			assertEquals(i == blank ? STRIPES : PICTURE, cellColour(frame, i / 3, i % 3));
		assertTrue(hasWhite(frame, game.infoback_song.getWidth() / 2, game.picY_song / 3, game.infoback_song.getWidth() / 2, game.picY_song / 2));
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
		game.surfaceCreated(game.getHolder());
		Thread first = game.aThread_song;
		game.surfaceDestroyed(game.getHolder());
		first.join(2000);
		assertFalse(first.isAlive());
		game.surfaceCreated(game.getHolder());
		Thread second = game.aThread_song;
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
		int next = col > 0 ? blank - 1 : blank + 1;
		List<Integer> before = order();
		assertTrue(tapCell(row, next % 3));
		Collections.swap(before, blank, next);
		assertEquals(before, order());
		assertEquals(1, game.count_song);
		MediaPlayer tone = Hotel_Game.mp_song;
		assertEquals(State.STARTED, shadowOf(tone).getState());

		int far = 0;
		while (Math.abs(far / 3 - next / 3) + Math.abs(far % 3 - next % 3) < 2)
			far++;
		assertTrue(tapCell(far / 3, far % 3));
		assertEquals(before, order());
		assertEquals(1, game.count_song);
		assertNotSame(tone, Hotel_Game.mp_song);

		int vertical = next < 6 ? next + 3 : next - 3;
		tapCell(vertical / 3, vertical % 3);
		Collections.swap(before, next, vertical);
		assertEquals(before, order());
		assertEquals(2, game.count_song);

		assertFalse(tap(2, 2));
	}

	@Test
	public void lastPieceInPlaceEndsGame()
	{
		oneMoveFromSolved();
		tapCell(2, 2);
		assertTrue(game.isOver_song);
		Bitmap frame = frame();
		assertEquals(PICTURE, cellColour(frame, 2, 2));
		assertEquals(0xFF1B5E20, frame.getPixel((int) game.width_song * 4 / 27 + 2, (int) game.height_song * 6 / 34 + 2));
		List<Integer> solved = order();
		tapCell(2, 1);
		assertEquals(solved, order());
	}

	@Test
	public void restartAreaShufflesOnlyOnceOver()
	{
		float x = game.width_song * 2 / 3, y = game.height_song / 5;
		List<Integer> before = order();
		assertFalse(tap(x, y));
		assertEquals(before, order());
		oneMoveFromSolved();
		tapCell(2, 2);
		List<Integer> solved = order();
		assertTrue(tap(x, y));
		assertFalse(game.isOver_song);
		assertEquals(0, game.count_song);
		assertNotEquals(solved, order());
	}

	@Test
	public void sizeComesFromInitAndSetScale()
	{
		Hotel_Game.init(activity, 320, 470, 4, "Easy", "Stripes", true);
		game = Hotel_Game.getInstance();
		assertEquals(16, game.list_song.size());
		Bitmap pic = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		game.setScale("5*5");
		assertEquals(25, game.list_song.size());
		assertEquals(cellW(), game.blankPic_song.getWidth());
		frame();
		assertTrue(tapCell(4, 4));
		game.setPic(pic);
		assertEquals(25, game.list_song.size());
		game.setScale("6*6");
		game.setPic(pic);
		assertEquals(25, game.list_song.size());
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
		List<Piece> before = new ArrayList<>(game.list_song);
		game.setPic(null);
		assertEquals(before, game.list_song);
	}

	@Test
	public void backgroundNamesPickTheirImages()
	{
		String[] names = {"Stripes", "Fabric", "Fabric2", "Squares", "Other"};
		int[] colours = {STRIPES, 0xFFC8E6C9, 0xFFFFF9C4, 0xFFFFE0B2, 0xFFE0E0E0};
		for (int i = 0; i < names.length; i++)
		{
			Hotel_Game.init(activity, 320, 470, 3, "Easy", names[i], false);
			assertEquals(names[i], colours[i], Hotel_Game.getInstance().background_song.getPixel(1, 1));
			assertEquals(names[i], colours[i], Hotel_Game.getInstance().blankPic_song.getPixel(1, 1));
		}
	}

	@Test
	public void playReplacesAndStopReleases()
	{
		game.play(activity, R.raw.hotel_alarm);
		MediaPlayer first = Hotel_Game.mp_song;
		assertEquals(State.STARTED, shadowOf(first).getState());
		game.play(activity, R.raw.hotel_alarm);
		MediaPlayer second = Hotel_Game.mp_song;
		assertEquals(State.END, shadowOf(first).getState());
		assertEquals(State.STARTED, shadowOf(second).getState());
		game.stop(activity);
		assertEquals(State.END, shadowOf(second).getState());
		assertNull(Hotel_Game.mp_song);
	}
}
