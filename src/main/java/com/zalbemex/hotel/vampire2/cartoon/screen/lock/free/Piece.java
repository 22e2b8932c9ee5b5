package com.zalbemex.hotel.vampire2.cartoon.screen.lock.free;

import android.graphics.Bitmap;

/**
 * One piece of the puzzle: its picture and the slot where it belongs.
 */
public class Piece
{
	Bitmap image;
	int index;//slot of the piece in the solved puzzle; the blank is size*size-1

	public Piece(Bitmap image, int index)
	{
		this.image = image;
		this.index = index;
	}

	public Piece(Piece piece)
	{
		this(piece.image, piece.index);
	}

	public Bitmap getImage()
	{
		return image;
	}
}
