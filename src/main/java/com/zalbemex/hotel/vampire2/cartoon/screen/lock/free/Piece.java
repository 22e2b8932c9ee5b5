package com.zalbemex.hotel.vampire2.cartoon.screen.lock.free;

import android.graphics.Bitmap;

/**
 * One piece of the puzzle: its picture and the slot where it belongs.
 */
public class Piece
{
	Bitmap image_song;
	int index_song;//slot of the piece in the solved puzzle; the blank is scale*scale-1

	public Piece(Bitmap image, int index)
	{
		this.image_song = image;
		this.index_song = index;
	}

	public Piece(Piece piece)
	{
		this(piece.image_song, piece.index_song);
	}

	public Bitmap getImage()
	{
		return image_song;
	}
}
