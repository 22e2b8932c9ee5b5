package com.zalbemex.hotel.vampire2.cartoon.screen.lock.free;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Random;

public class Hotel_Game extends SurfaceView implements SurfaceHolder.Callback, Runnable
{		
	Context context_song;
	int scale_song = 3;  //size 3x3 4x4 5x5, default 3x3
	String difficulty_song = "Easy";//Easy or Hard, the easy mode has number hints, the Hard mode doesn't have number hints, the default is Easy.
	boolean touchtone_song = true;//true or false, if set true, when you click, touchtone will play, the default is true.
	static MediaPlayer mp_song;
	
	// 次の3つはSurfaceView関連の設定に必要
	public boolean loop_song;							// ループフラグ　true:ループ　false:ループ中止
	SurfaceHolder mSurfaceHolder_song	= null;			// サーフェスホルダー
	Thread aThread_song;									// スレッド
	
	//キャンバスに関しての設定に必要
	public static Paint sPaint_song = null;			// ペイント
	public static Canvas sCanvas_song  = null;
	//インスタンスに関しての設定に必要	
	static Hotel_Game sInstance_song = null;


	
	public void setScale(String scale)
	{
		// Any other string leaves scale_song as it was.
		if("3*3".equals(scale))
			scale_song = 3;
		else if ("4*4".equals(scale))
			scale_song = 4;
		else if ("5*5".equals(scale))
			scale_song = 5;	
		// A new size cuts the blank and the current picture again, so the pieces match scale_song.
		if(list_song.size() != scale_song*scale_song)
		{
			blankPic_song = Bitmap.createBitmap(background_song,0, 0, Math.round((picWidth_song/scale_song)), Math.round((picHeight_song/scale_song)));
			setPic(pic_song);
		}
	}
	
	public void setDifficulty(String difficulty)
	{
		difficulty_song = difficulty;
	}
	
	/**
	 * Set a customized puzzle picture.
	 *
	 * @param pic		The customized picture.
	 */
	
	 public void setPic(Bitmap pic)
	 {
		 if(pic != null)
		 {
			 this.pic_song = pic;
				// Uses the same 7/8 and 7/12 sizing as the constructor, so the existing blank
				// piece still fits one cell.
				this.pic_song = Bitmap.createScaledBitmap(pic_song,(int)width_song*7/8,(int)height_song*7/12,true);
				picWidth_song = pic_song.getWidth();
				picHeight_song = pic_song.getHeight();
				// Pieces are rebuilt in solved order before being shuffled again.
				list_song.clear();
				for(int row=0; row<scale_song; row++)
				{
					for(int col=0; col<scale_song; col++)
					{
						Bitmap tempImage_song = Bitmap.createBitmap(pic_song,picWidth_song*col/scale_song,picHeight_song*row/scale_song,picWidth_song/scale_song,picHeight_song/scale_song);
						list_song.add(new Piece(tempImage_song,row*scale_song+col));//初始化各个Piece.list_song是一个ArrayList<Piece> 类型，added based on the order of the index_song.
					}
				}
				lastPic_song = list_song.get(scale_song*scale_song-1).getImage();//get the last piece.
				list_song.set(scale_song*scale_song-1,new Piece(blankPic_song,scale_song*scale_song-1));//replace the last piece with the blank one.
				random();//get a new sequence.
		 }
		 
	 }
	
	/**
	   * Creates the shared game instance.
	   *
	   * @param size		--the size of the Puzzle game, ie:3*3,4*4, or 5*5
	   * @param difficulty--"Easy" shows number hints on the pieces.
	   * @param back		--The background of the puzzle game, change it to see the different backgrounds.
	   * @param touchtone--Whether a touchtone plays when a piece is touched.
	   */
	 
	 public static void init(Activity activity, int width,int height, int size, String difficulty,String back, boolean touchtone) {          
	 	// Each call replaces the earlier shared instance.
	 	sInstance_song = new Hotel_Game(activity,width,height,size,difficulty,back,touchtone);
	 }
	 
	 /**
		 * Returns the instance created by init.
		 *
		 * @return The Hotel_Game instance, or null if init was not called.
		 */
	 public static Hotel_Game getInstance() 
        {
            return sInstance_song;
        }
	 
	 
	 /**
	  * getWidth() is still 0 before layout; the constructor replaces both values with its
	  * arguments.
	  */
	 float width_song = this.getWidth();//手机的屏幕宽度
	 float height_song = this.getHeight();//手机的屏幕高度
	 
	public Hotel_Game(Activity activity, float width,float height, int size, String difficulty,String back, boolean touchtone)
	{
		super(activity);
		this.scale_song = size;
		this.difficulty_song = difficulty;
		
		this.touchtone_song = touchtone;
		this.context_song = activity;
		this.width_song = width;
		this.height_song = height;
		
		loop_song = true;
		
		mSurfaceHolder_song = getHolder();
		mSurfaceHolder_song.addCallback(this);
		setFocusable(true);
		setFocusableInTouchMode(true);
		
		
		
		

		pic_song = BitmapFactory.decodeResource(getResources(),R.drawable.one_hotel);//default picture to solve until a customized one is set.
		// The cast applies before the arithmetic. Example: width 1080 and height 1920 give a 945 x
		// 1120 picture.
		pic_song = Bitmap.createScaledBitmap(pic_song,(int)width_song*7/8,(int)height_song*7/12,true);
		restart_song = BitmapFactory.decodeResource(getResources(),R.drawable.restart_hotel);	
		restart_song = Bitmap.createScaledBitmap(restart_song,(int)width_song*14/20, (int)height_song *1/21, true);
		infoback_song = BitmapFactory.decodeResource(getResources(),R.drawable.hotel_tag);
		infoback_song = Bitmap.createScaledBitmap(infoback_song,(int)width_song*26/32,(int)height_song *9/64,true);
		if(back.equalsIgnoreCase("Stripes"))
		{
		background_song = BitmapFactory.decodeResource(getResources(), R.drawable.style_hotel1); 
		}
		else if(back.equalsIgnoreCase("Fabric"))
		{
		background_song = BitmapFactory.decodeResource(getResources(), R.drawable.style_hotel2); 
		}
		else if(back.equalsIgnoreCase("Fabric2"))
		{
		background_song = BitmapFactory.decodeResource(getResources(), R.drawable.style_hotel3); 
		}
		else  if(back.equalsIgnoreCase("Squares"))
		{
	    background_song = BitmapFactory.decodeResource(getResources(), R.drawable.style_hotel4); 
		}
		else 
		{
		background_song = BitmapFactory.decodeResource(getResources(), R.drawable.blank);
		}
		
		background_song = Bitmap.createScaledBitmap(background_song,(int)width_song,(int)height_song,true);	

		picX_song = (int) (width_song/16.0f);
		picY_song = (int) (height_song *2.0f/8.0f);
		list_song = new ArrayList<Piece>();
		picHeight_song = pic_song.getHeight();
		picWidth_song = pic_song.getWidth();
		
		//initiate the blank with the background
		blankPic_song = Bitmap.createBitmap(background_song,0, 0, Math.round((picWidth_song/scale_song)), Math.round((picHeight_song/scale_song)));
	
	
		for(int row=0; row<scale_song; row++)
		{
			for(int col=0; col<scale_song; col++)
			{
				Bitmap tempImage_song = Bitmap.createBitmap(pic_song,Math.round((picWidth_song*col/scale_song)),Math.round((picHeight_song*row/scale_song)),Math.round((picWidth_song/scale_song)),Math.round((picHeight_song/scale_song)));
				list_song.add(new Piece(tempImage_song,row*scale_song+col));//初始化各个Piece.list_song是一个ArrayList<Piece> 类型，added based on the order of the index_song.
			}	
		}

		// The real last piece is kept so draw() can show it in place of the blank when the puzzle
		// is solved.
		lastPic_song = list_song.get(scale_song*scale_song-1).getImage();//get the last piece.
		list_song.set(scale_song*scale_song-1,new Piece(blankPic_song,scale_song*scale_song-1));//replace the last piece with the blank one.
		
		random();//get a new sequence.		
	}
	
	Paint mPaint_song;
	/**
	 * Randomize the arrangement of the puzzle when the game initiates or restarts.
	 */
	private void random()
	{
		Random r = new Random();
		int X = scale_song-1;//row of the blank, starting at the bottom-right
		int Y = scale_song-1;//column of the blank
		// The shuffle starts from the solved order and only makes legal moves of the blank, so
		// every arrangement it produces can be solved. Moves off the edge are skipped, so 3x3
		// makes at most 180 moves.
		for(int time=0; time<(scale_song*scale_song*20); time++)
		{
			int direction = r.nextInt(4);
			switch (direction)
			{
			case 0://up
				if(X-1>=0)
				{
					replace(X,Y,X-1,Y);
					X = X-1;
				}
				break;				
			case 1://down
				if(X+1<scale_song)
				{
					replace(X,Y,X+1,Y);
					X = X+1;
				}
				break;				
			case 2://left
				if(Y-1>=0)
				{
					replace(X,Y,X,Y-1);
					Y = Y-1;
				}
				break;				
			case 3://right
				if(Y+1<scale_song)
				{
					replace(X,Y,X,Y+1);
					Y = Y+1;
				}
				break;
			}	
		}		
		// replace() counts every shuffle move, so the counter is reset after shuffling.
		count_song = 0;
		startTime_song = System.currentTimeMillis();
	}
	
	/**
	 * Swap pieces based on the location.
	 *
	 * @param x1 row of piece A 
	 * @param y1 column of piece A
	 * @param x2 row of piece B
	 * @param y2 column of piece B
	 */
	
	private void replace(int x1,int y1,int x2,int y2)
	{
		// Pieces are stored row by row. Example: on 4x4, row 2 column 1 is index 9.
		int indexa = scale_song*x1+y1;
		int indexb  = scale_song*x2+y2;
		
		// Pieces are copied with the copy constructor rather than swapping references.
		Piece temp = new Piece(list_song.get(indexa));
		list_song.set(indexa, new Piece(list_song.get(indexb)));
		list_song.set(indexb,temp);
		count_song++;		
	}
	public Bitmap pic_song = null;
	Bitmap blankPic_song = null;
	Bitmap lastPic_song = null;
	Bitmap infoback_song = null;
	Bitmap background_song = null;
	Bitmap restart_song = null;
	boolean isOver_song = false;
	boolean startover_song = false;
	int selX_song, selY_song, count_song, picWidth_song, picHeight_song, picX_song, picY_song;
	long startTime_song, currentTime_song;//time sistem

	
	protected void draw()
	{
		mPaint_song = new Paint();
		Paint blue = new Paint(Paint.ANTI_ALIAS_FLAG);

		blue.setColor(getResources().getColor(R.color.white));
		blue.setStyle(Paint.Style.FILL);
		blue.setTextSize(picWidth_song*0.05f);
		blue.setTextAlign(Paint.Align.CENTER);//居中
		Paint hintNum = new Paint(Paint.ANTI_ALIAS_FLAG);
		hintNum.setColor(getResources().getColor(R.color.white));
		hintNum.setStyle(Paint.Style.FILL);
		hintNum.setTextSize(picWidth_song*0.05f);
		hintNum.setTextAlign(Paint.Align.CENTER);//居中
		sCanvas_song.drawBitmap(background_song, 0,0, mPaint_song );
		for(int row=0; row<scale_song; row++)
		{
			for(int col=0; col<scale_song; col++)
			{	
				if((scale_song == 3 && row == 2) || (scale_song == 4 && row >= 2))//Different positions for 3*3 and 4*4.
				{
					sCanvas_song.drawBitmap(list_song.get((row*scale_song+col)).getImage(), picX_song + ((picWidth_song*col)/scale_song), picY_song - 1+ ((picHeight_song*row)/scale_song), mPaint_song);
				}
				else
				{
					sCanvas_song.drawBitmap(list_song.get((row*scale_song+col)).getImage(), picX_song + ((picWidth_song*col)/scale_song), picY_song + ((picHeight_song*row)/scale_song), mPaint_song);
				}
				if((difficulty_song.equalsIgnoreCase("Easy"))) 
				{
					// Hints show index+1, so pieces are numbered from 1; the blank gets no number.
					if((list_song.get((row*scale_song+col)).index_song)!= scale_song*scale_song-1)
						sCanvas_song.drawText(""+((list_song.get((row*scale_song+col)).index_song)+1),picX_song + ((picWidth_song*col)/scale_song)+picX_song/2,picY_song + ((picHeight_song*row)/scale_song)+picY_song/6,hintNum);	
				}
			}
		}
		
		sCanvas_song.drawBitmap(infoback_song, ((int)width_song *3/33), ((int)height_song *1/32), mPaint_song);
		sCanvas_song.drawText("Count: "+count_song, (int)width_song *18/40, (int)height_song *25/224, blue);

		//If the game is recording the time for you
		
		   if(!isOver_song )
		  currentTime_song = System.currentTimeMillis();
		  // While the game is over currentTime_song is not updated, so the shown time stays fixed.
		  // Example: 125000 ms gives 2:05.
		  int usingTime_song = (int)(currentTime_song - startTime_song)/1000;
		  int minutes_song = usingTime_song/60;
		  int seconds_song = usingTime_song - minutes_song*60;
		  // Seconds under 10 get a leading zero.
		  if(seconds_song<10)
		  sCanvas_song.drawText("Time: "+minutes_song+":0"+seconds_song, ((int)width_song *7/10), ((int)height_song *25/224), blue);
		  else
		  sCanvas_song.drawText("Time: "+minutes_song+":"+seconds_song, ((int)width_song *7/10), ((int)height_song *25/224), blue);
		  
		
		
		if(isOver_song )
		{
			sCanvas_song.drawBitmap(restart_song, ((int)width_song *4/27), ((int)height_song *6/34), mPaint_song); 
			//restart button
			//final picture
			if(scale_song!=5)
			{
				sCanvas_song.drawBitmap(lastPic_song, picX_song + ((picWidth_song*(scale_song-1))/scale_song), picY_song-1 + ((picHeight_song*(scale_song-1))/scale_song), mPaint_song);
			}
			else
			{
				sCanvas_song.drawBitmap(lastPic_song, picX_song + ((picWidth_song*(scale_song-1))/scale_song), picY_song + ((picHeight_song*(scale_song-1))/scale_song), mPaint_song);
			}
		}
		
	}

	
	/**
	 * Implemented Runnable run() method to draw the puzzle game about every 33 ms.
	 */

	@Override
	public void run()
	{
		while (loop_song)
		{
            try {
					// The canvas is locked, drawn and posted while holding the holder's lock; a locked
					// canvas is posted even when draw() throws. Any exception in the loop is ignored
					// and the loop continues while loop_song is true.
					synchronized (mSurfaceHolder_song) 
						{
							sCanvas_song = mSurfaceHolder_song.lockCanvas();
							try {
								draw();
							} finally {
								if (sCanvas_song != null)
									mSurfaceHolder_song.unlockCanvasAndPost(sCanvas_song);
							}
						}
					//33 ms = 30 fps
					 Thread.sleep(33);
	            } catch (Exception e) { }               
	        }
	}
	
	
	/**
	 * Check if the puzzle game is completed.
	 * @return Whether the puzzle game is over
	 */
	
	private boolean isDone()
	{
		boolean isDone_song = true;
		// Solved only when every slot i holds piece i, including the blank in the last slot.
		for(int i=0; i<scale_song*scale_song; i++)//遍历每个图片，是否已经排好
		{
			if(list_song.get(i).index_song != i)
			{
				isDone_song = false;
				break;
			}
		}
		return isDone_song;
	}
	
	/**
	 * Restart the puzzle game.
	 */
	
	private void restart()
	{
		random();
		isOver_song = false;		
	}
	
	/**
	 * Play audio setting using android.media.MediaPlayer.
	 */
	
	
	public void play(Context context, int resId) {
		// Only one MediaPlayer is kept in the static field, so the previous sound is stopped and
		// released first.
		stop(context);
		mp_song = MediaPlayer.create(context, resId);
		mp_song.setLooping(false); 
		mp_song.start();
	}

	/**
	 * Stop audio setting using android.media.MediaPlayer.
	 */
	
	public void stop(Context context)
	{
		if (mp_song != null) {
			mp_song.stop();
			mp_song.release();// 释放
			mp_song = null;
		}
	}

	/**
	 * The OnTouch method to swap or restart puzzle pieces.
	 */
	
	@SuppressWarnings("static-access")
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{


		// Only ACTION_DOWN is handled here; all other actions go to the superclass.
		if(event.getAction() != event.ACTION_DOWN)
			return super.onTouchEvent(event);
		else
		{
			// Column comes from the x coordinate and row from y. Example: picX_song 40, cell width
			// 100, tap at x 250 gives round(210)/100 = 2. Integer division truncates toward zero,
			// so taps just left of or above the grid also give 0; the getX/getY checks below
			// reject them.
			selY_song = Math.round(event.getX() - picX_song) / (picWidth_song/scale_song);
			selX_song = Math.round(event.getY() - picY_song) / (picHeight_song/scale_song);
			
			// This restart area is checked before the grid, so it only works once the game is
			// over.
			if (isOver_song && event.getY() <= height_song * 80.0f/357.0f && event.getY()> height_song * 4.0f/26.0f && event.getX() < width_song * 23.0f/27.0f && event.getX()> width_song * 14.0f/30.0f  )
			{
				restart();
				return true;
			}
			
			
			if(!isOver_song&&event.getX()>picX_song&&selX_song<scale_song&&event.getY()>picY_song&&selY_song<scale_song)
			{
			
				// The tone plays on any tap inside the grid, even when no piece moves.
				if(touchtone_song )
				{
					play(this.getContext(), R.raw.hotel_alarm);
				}
			
				
			// The tapped piece moves only if a neighbour holds the blank, index
			// scale_song*scale_song-1. The checks run up, down, left, right, and at most one swap
			// happens.
			if(selX_song-1>=0 && (list_song.get((selX_song-1)*scale_song+selY_song).index_song == scale_song*scale_song-1))//up
			{
				replace(selX_song,selY_song,selX_song-1,selY_song);
			}
			else if(selX_song+1<scale_song && (list_song.get((selX_song+1)*scale_song+selY_song).index_song == scale_song*scale_song-1))//down
			{
				replace(selX_song,selY_song,selX_song+1,selY_song);
			}
			else if(selY_song-1>=0 && (list_song.get(selX_song*scale_song+selY_song-1).index_song == scale_song*scale_song-1))//left
			{
				replace(selX_song,selY_song,selX_song,selY_song-1);
			}
			else if(selY_song+1<scale_song && (list_song.get(selX_song*scale_song+selY_song+1).index_song == scale_song*scale_song-1))//right
			{
				replace(selX_song,selY_song,selX_song,selY_song+1);
			}

			if(isDone())
				isOver_song = true;
			
			return true;
			}
		}
		return false;
	}


	
	
	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) 
	{
		
	}


	@Override
	public void surfaceCreated(SurfaceHolder arg0)
	{
		 // A new draw thread is started each time the surface is created.
		 loop_song = true;
		 aThread_song = new Thread(this);
	       aThread_song.start();
		
	}


	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) 
	{
		// Clearing the flag ends the draw loop, and the interrupt wakes the thread from its sleep.
		loop_song = false;
		  
        Thread dummyThread = aThread_song;
        aThread_song = null;
        // Interrupt the thread in case it
        // is in the process of updating the SurfaceView
        dummyThread.interrupt();
	}
	
	// リスト データ
    ArrayList<Piece> list_song;

}
