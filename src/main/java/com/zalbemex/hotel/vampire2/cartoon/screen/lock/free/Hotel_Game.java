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
	Context context;
	int size = 3;  //size 3x3 4x4 5x5, default 3x3
	String difficulty = "Easy";//Easy or Hard, the easy mode has number hints, the Hard mode doesn't have number hints, the default is Easy.
	boolean touchtone = true;//true or false, if set true, when you click, touchtone will play, the default is true.
	static MediaPlayer mediaPlayer;
	
	// 次の3つはSurfaceView関連の設定に必要
	public boolean loop;							// ループフラグ　true:ループ　false:ループ中止
	SurfaceHolder mSurfaceHolder	= null;			// サーフェスホルダー
	Thread drawThread;									// スレッド
	
	//キャンバスに関しての設定に必要
	public static Paint sPaint = null;			// ペイント
	public static Canvas sCanvas  = null;
	//インスタンスに関しての設定に必要	
	static Hotel_Game sInstance = null;


	
	public void setScale(String scale)
	{
		// Any other string leaves size as it was.
		if("3*3".equals(scale))
			size = 3;
		else if ("4*4".equals(scale))
			size = 4;
		else if ("5*5".equals(scale))
			size = 5;	
		// A new size cuts the blank and the current picture again, so the pieces match the new size.
		if(pieces.size() != size*size)
		{
			blankPic = Bitmap.createBitmap(background,0, 0, picWidth/size, picHeight/size);
			setPic(pic);
		}
	}
	
	public void setDifficulty(String difficulty)
	{
		this.difficulty = difficulty;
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
				// Uses the same 7/8 and 7/12 sizing as the constructor, so the existing blank
				// piece still fits one cell.
				this.pic = Bitmap.createScaledBitmap(pic,(int)width*7/8,(int)height*7/12,true);
				picWidth = this.pic.getWidth();
				picHeight = this.pic.getHeight();
				// Pieces are rebuilt in solved order before being shuffled again.
				pieces.clear();
				for(int row=0; row<size; row++)
				{
					for(int col=0; col<size; col++)
					{
						Bitmap tempImage = Bitmap.createBitmap(this.pic,picWidth*col/size,picHeight*row/size,picWidth/size,picHeight/size);
						pieces.add(new Piece(tempImage,row*size+col));//初始化各个Piece.pieces是一个ArrayList<Piece> 类型，added based on the order of the index.
					}
				}
				lastPic = pieces.get(size*size-1).getImage();//get the last piece.
				pieces.set(size*size-1,new Piece(blankPic,size*size-1));//replace the last piece with the blank one.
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
	 	sInstance = new Hotel_Game(activity,width,height,size,difficulty,back,touchtone);
	 }
	 
	 /**
		 * Returns the instance created by init.
		 *
		 * @return The Hotel_Game instance, or null if init was not called.
		 */
	 public static Hotel_Game getInstance() 
        {
            return sInstance;
        }
	 
	 
	 /**
	  * getWidth() is still 0 before layout; the constructor replaces both values with its
	  * arguments.
	  */
	 float width = this.getWidth();//手机的屏幕宽度
	 float height = this.getHeight();//手机的屏幕高度
	 
	public Hotel_Game(Activity activity, float width,float height, int size, String difficulty,String back, boolean touchtone)
	{
		super(activity);
		this.size = size;
		this.difficulty = difficulty;
		
		this.touchtone = touchtone;
		this.context = activity;
		this.width = width;
		this.height = height;
		
		loop = true;
		
		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this);
		setFocusable(true);
		setFocusableInTouchMode(true);
		
		
		
		

		pic = BitmapFactory.decodeResource(getResources(),R.drawable.one_hotel);//default picture to solve until a customized one is set.
		// The cast applies before the arithmetic. Example: width 1080 and height 1920 give a 945 x
		// 1120 picture.
		pic = Bitmap.createScaledBitmap(pic,(int)width*7/8,(int)height*7/12,true);
		restartButton = BitmapFactory.decodeResource(getResources(),R.drawable.restart_hotel);	
		restartButton = Bitmap.createScaledBitmap(restartButton,(int)width*14/20, (int)height *1/21, true);
		infoback = BitmapFactory.decodeResource(getResources(),R.drawable.hotel_tag);
		infoback = Bitmap.createScaledBitmap(infoback,(int)width*26/32,(int)height *9/64,true);
		if(back.equalsIgnoreCase("Stripes"))
		{
		background = BitmapFactory.decodeResource(getResources(), R.drawable.style_hotel1); 
		}
		else if(back.equalsIgnoreCase("Fabric"))
		{
		background = BitmapFactory.decodeResource(getResources(), R.drawable.style_hotel2); 
		}
		else if(back.equalsIgnoreCase("Fabric2"))
		{
		background = BitmapFactory.decodeResource(getResources(), R.drawable.style_hotel3); 
		}
		else  if(back.equalsIgnoreCase("Squares"))
		{
	    background = BitmapFactory.decodeResource(getResources(), R.drawable.style_hotel4); 
		}
		else 
		{
		background = BitmapFactory.decodeResource(getResources(), R.drawable.blank);
		}
		
		background = Bitmap.createScaledBitmap(background,(int)width,(int)height,true);	

		picX = (int) (width/16.0f);
		picY = (int) (height *2.0f/8.0f);
		pieces = new ArrayList<Piece>();
		picHeight = pic.getHeight();
		picWidth = pic.getWidth();
		
		//initiate the blank with the background
		blankPic = Bitmap.createBitmap(background,0, 0, picWidth/size, picHeight/size);
	
	
		for(int row=0; row<size; row++)
		{
			for(int col=0; col<size; col++)
			{
				Bitmap tempImage = Bitmap.createBitmap(pic,picWidth*col/size,picHeight*row/size,picWidth/size,picHeight/size);
				pieces.add(new Piece(tempImage,row*size+col));//初始化各个Piece.pieces是一个ArrayList<Piece> 类型，added based on the order of the index.
			}	
		}

		// The real last piece is kept so draw() can show it in place of the blank when the puzzle
		// is solved.
		lastPic = pieces.get(size*size-1).getImage();//get the last piece.
		pieces.set(size*size-1,new Piece(blankPic,size*size-1));//replace the last piece with the blank one.
		
		random();//get a new sequence.		
	}
	
	Paint mPaint;
	/**
	 * Randomize the arrangement of the puzzle when the game initiates or restarts.
	 */
	private void random()
	{
		Random r = new Random();
		int blankRow = size-1;//row of the blank, starting at the bottom-right
		int blankCol = size-1;//column of the blank
		// The shuffle starts from the solved order and only makes legal moves of the blank, so
		// every arrangement it produces can be solved. Moves off the edge are skipped, so 3x3
		// makes at most 180 moves.
		for(int time=0; time<(size*size*20); time++)
		{
			int direction = r.nextInt(4);
			switch (direction)
			{
			case 0://up
				if(blankRow-1>=0)
				{
					replace(blankRow,blankCol,blankRow-1,blankCol);
					blankRow = blankRow-1;
				}
				break;				
			case 1://down
				if(blankRow+1<size)
				{
					replace(blankRow,blankCol,blankRow+1,blankCol);
					blankRow = blankRow+1;
				}
				break;				
			case 2://left
				if(blankCol-1>=0)
				{
					replace(blankRow,blankCol,blankRow,blankCol-1);
					blankCol = blankCol-1;
				}
				break;				
			case 3://right
				if(blankCol+1<size)
				{
					replace(blankRow,blankCol,blankRow,blankCol+1);
					blankCol = blankCol+1;
				}
				break;
			}	
		}		
		// replace() counts every shuffle move, so the counter is reset after shuffling.
		count = 0;
		startTime = System.currentTimeMillis();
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
		int indexa = size*x1+y1;
		int indexb  = size*x2+y2;
		
		// Pieces are copied with the copy constructor rather than swapping references.
		Piece temp = new Piece(pieces.get(indexa));
		pieces.set(indexa, new Piece(pieces.get(indexb)));
		pieces.set(indexb,temp);
		count++;		
	}
	public Bitmap pic = null;
	Bitmap blankPic = null;
	Bitmap lastPic = null;
	Bitmap infoback = null;
	Bitmap background = null;
	Bitmap restartButton = null;
	boolean isOver = false;
	boolean startover = false;
	int selX, selY, count, picWidth, picHeight, picX, picY;
	long startTime, currentTime;//time system

	
	protected void draw()
	{
		mPaint = new Paint();
		Paint infoText = new Paint(Paint.ANTI_ALIAS_FLAG);

		infoText.setColor(getResources().getColor(R.color.white));
		infoText.setStyle(Paint.Style.FILL);
		infoText.setTextSize(picWidth*0.05f);
		infoText.setTextAlign(Paint.Align.CENTER);//居中
		Paint hintNum = new Paint(Paint.ANTI_ALIAS_FLAG);
		hintNum.setColor(getResources().getColor(R.color.white));
		hintNum.setStyle(Paint.Style.FILL);
		hintNum.setTextSize(picWidth*0.05f);
		hintNum.setTextAlign(Paint.Align.CENTER);//居中
		sCanvas.drawBitmap(background, 0,0, mPaint );
		for(int row=0; row<size; row++)
		{
			for(int col=0; col<size; col++)
			{	
				if((size == 3 && row == 2) || (size == 4 && row >= 2))//Different positions for 3*3 and 4*4.
				{
					sCanvas.drawBitmap(pieces.get((row*size+col)).getImage(), picX + ((picWidth*col)/size), picY - 1+ ((picHeight*row)/size), mPaint);
				}
				else
				{
					sCanvas.drawBitmap(pieces.get((row*size+col)).getImage(), picX + ((picWidth*col)/size), picY + ((picHeight*row)/size), mPaint);
				}
				if((difficulty.equalsIgnoreCase("Easy"))) 
				{
					// Hints show index+1, so pieces are numbered from 1; the blank gets no number.
					if((pieces.get((row*size+col)).index)!= size*size-1)
						sCanvas.drawText(""+((pieces.get((row*size+col)).index)+1),picX + ((picWidth*col)/size)+picX/2,picY + ((picHeight*row)/size)+picY/6,hintNum);	
				}
			}
		}
		
		sCanvas.drawBitmap(infoback, ((int)width *3/33), ((int)height *1/32), mPaint);
		sCanvas.drawText("Count: "+count, (int)width *18/40, (int)height *25/224, infoText);

		//If the game is recording the time for you
		
		   if(!isOver )
		  currentTime = System.currentTimeMillis();
		  // While the game is over currentTime is not updated, so the shown time stays fixed.
		  // Example: 125000 ms gives 2:05.
		  int usingTime = (int)(currentTime - startTime)/1000;
		  int minutes = usingTime/60;
		  int seconds = usingTime - minutes*60;
		  // Seconds under 10 get a leading zero.
		  if(seconds<10)
		  sCanvas.drawText("Time: "+minutes+":0"+seconds, ((int)width *7/10), ((int)height *25/224), infoText);
		  else
		  sCanvas.drawText("Time: "+minutes+":"+seconds, ((int)width *7/10), ((int)height *25/224), infoText);
		  
		
		
		if(isOver )
		{
			sCanvas.drawBitmap(restartButton, ((int)width *4/27), ((int)height *6/34), mPaint); 
			//restart button
			//final picture
			if(size!=5)
			{
				sCanvas.drawBitmap(lastPic, picX + ((picWidth*(size-1))/size), picY-1 + ((picHeight*(size-1))/size), mPaint);
			}
			else
			{
				sCanvas.drawBitmap(lastPic, picX + ((picWidth*(size-1))/size), picY + ((picHeight*(size-1))/size), mPaint);
			}
		}
		
	}

	
	/**
	 * Implemented Runnable run() method to draw the puzzle game about every 33 ms.
	 */

	@Override
	public void run()
	{
		while (loop)
		{
            try {
					// The canvas is locked, drawn and posted while holding the holder's lock; a locked
					// canvas is posted even when draw() throws. Any exception in the loop is ignored
					// and the loop continues while loop is true.
					synchronized (mSurfaceHolder) 
						{
							sCanvas = mSurfaceHolder.lockCanvas();
							try {
								draw();
							} finally {
								if (sCanvas != null)
									mSurfaceHolder.unlockCanvasAndPost(sCanvas);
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
		boolean done = true;
		// Solved only when every slot i holds piece i, including the blank in the last slot.
		for(int i=0; i<size*size; i++)//遍历每个图片，是否已经排好
		{
			if(pieces.get(i).index != i)
			{
				done = false;
				break;
			}
		}
		return done;
	}
	
	/**
	 * Restart the puzzle game.
	 */
	
	private void restart()
	{
		random();
		isOver = false;		
	}
	
	/**
	 * Play audio setting using android.media.MediaPlayer.
	 */
	
	
	public void play(Context context, int resId) {
		// Only one MediaPlayer is kept in the static field, so the previous sound is stopped and
		// released first.
		stop(context);
		mediaPlayer = MediaPlayer.create(context, resId);
		mediaPlayer.setLooping(false); 
		mediaPlayer.start();
	}

	/**
	 * Stop audio setting using android.media.MediaPlayer.
	 */
	
	public void stop(Context context)
	{
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();// 释放
			mediaPlayer = null;
		}
	}

	/**
	 * The OnTouch method to swap or restart puzzle pieces.
	 */
	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{


		// Only ACTION_DOWN is handled here; all other actions go to the superclass.
		if(event.getAction() != MotionEvent.ACTION_DOWN)
			return super.onTouchEvent(event);
		else
		{
			// Column comes from the x coordinate and row from y. Example: picX 40, cell width
			// 100, tap at x 250 gives round(210)/100 = 2. Integer division truncates toward zero,
			// so taps just left of or above the grid also give 0; the getX/getY checks below
			// reject them.
			selY = Math.round(event.getX() - picX) / (picWidth/size);
			selX = Math.round(event.getY() - picY) / (picHeight/size);
			
			// This restart area is checked before the grid, so it only works once the game is
			// over.
			if (isOver && event.getY() <= height * 80.0f/357.0f && event.getY()> height * 4.0f/26.0f && event.getX() < width * 23.0f/27.0f && event.getX()> width * 14.0f/30.0f  )
			{
				restart();
				return true;
			}
			
			
			if(!isOver&&event.getX()>picX&&selX<size&&event.getY()>picY&&selY<size)
			{
			
				// The tone plays on any tap inside the grid, even when no piece moves.
				if(touchtone )
				{
					play(this.getContext(), R.raw.hotel_alarm);
				}
			
				
			// The tapped piece moves only if a neighbour holds the blank, index
			// size*size-1. The checks run up, down, left, right, and at most one swap
			// happens.
			if(selX-1>=0 && (pieces.get((selX-1)*size+selY).index == size*size-1))//up
			{
				replace(selX,selY,selX-1,selY);
			}
			else if(selX+1<size && (pieces.get((selX+1)*size+selY).index == size*size-1))//down
			{
				replace(selX,selY,selX+1,selY);
			}
			else if(selY-1>=0 && (pieces.get(selX*size+selY-1).index == size*size-1))//left
			{
				replace(selX,selY,selX,selY-1);
			}
			else if(selY+1<size && (pieces.get(selX*size+selY+1).index == size*size-1))//right
			{
				replace(selX,selY,selX,selY+1);
			}

			if(isDone())
				isOver = true;
			
			return true;
			}
		}
		return false;
	}


	
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
	{
		
	}


	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		 // A new draw thread is started each time the surface is created.
		 loop = true;
		 drawThread = new Thread(this);
	       drawThread.start();
		
	}


	@Override
	public void surfaceDestroyed(SurfaceHolder holder) 
	{
		// Clearing the flag ends the draw loop, and the interrupt wakes the thread from its sleep.
		loop = false;
		  
        Thread dummyThread = drawThread;
        drawThread = null;
        // Interrupt the thread in case it
        // is in the process of updating the SurfaceView
        dummyThread.interrupt();
	}
	
	// リスト データ
    ArrayList<Piece> pieces;

}
