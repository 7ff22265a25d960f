package com.alsalio.aot2.actors;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.alsalio.aot2.Cursor;
import com.alsalio.aot2.FrameSet;
import com.alsalio.aot2.Rect2;

//	2D sprite: image or animation, position, movement and collision rect
public final class Sprite {
	public int layer;	//	-1 draws the sprite behind the tiles
	//	animation fields
	public FrameSet sheet;	//	the sprite sheet this sprite draws frames from
	public int animIndex;	//	currently playing animation
	public int frame;	//	current frame in that animation, 0-based
	public long lastFrameTime;	//	when the current frame was shown (in milliseconds)
	public long frameStartTime;	//	when the current animation started playing
	public Rect2 hitBox;	//	the rectangle used for the actual hit detection
	public int loopCount, loopLimit;	//	counts how many times the current animation has looped;
	//	after loopLimit loops, the sprite is removed
	public int prevAnim, prevLoopLimit;	//	the previous animation and its loop limit
	public int queuedState;	//	initially -1

	public boolean stomped;
	public int kind, moveType;
	public Cursor areaSize, nextPosition, size, velocity;
	public Rect2 area, rect;	//	rect is the sprite's position

	public Bitmap image;
	public int damage;
	public boolean hasGravity;

	//	constructor
	public Sprite( Bitmap _image, Rect2 _area, int _moveType, int type)
	{
		queuedState = -1;
		nextPosition = new Cursor();
		size = new Cursor();
		areaSize = new Cursor();
		rect = new Rect2();
		velocity = new Cursor();
		kind = type;
		hasGravity = false;
		image =  _image;
		damage = 1;

		//	set rect size and position
		Rect2.setSize(rect, image.getWidth() + 50, image.getHeight() + 50);
		hitBox = new Rect2();
		initHitBox(image);
		velocity.x = velocity.y = 0;
		layer = 0;
		area = _area;
		moveType = _moveType;
	}
	//	called by constructor to initialize the hit box
	private final void initHitBox(Bitmap image)
	{
		hitBox.left = 50;
		hitBox.top = 50;
		hitBox.right = image.getWidth() + 50;
		hitBox.bottom = image.getHeight() + 50;
	}

	public Sprite( FrameSet _sheet, int _animation, int _frame, Rect2 _area,int _moveType, int type)
	{
		queuedState = -1;
		nextPosition = new Cursor();
		size = new Cursor();
		areaSize = new Cursor();
		sheet = _sheet;
		// force=true makes this run even though animIndex already holds its default of 0; frame
		// and the prev fields it sets are overwritten just below.
		setAnimation(_animation, true, -1);
		frame = _frame;
		loopLimit = -1;
		prevAnim = 0;
		prevLoopLimit = -1;
		rect = new Rect2();
		velocity = new Cursor();
		area = new Rect2();
		kind = type;
		hasGravity = false;
		damage = 1;

		// _frame must be a valid index into the chosen animation's frames.
		image = sheet.frames[animIndex][frame];
		//	set rect size and position
		Rect2.setSize(rect, image.getWidth() + 50, image.getHeight() + 50);
		hitBox = new Rect2();
		initHitBox(image);
		velocity.x = velocity.y = 0;
		layer = 0;
		area = _area;
		moveType = _moveType;
	}

	public final void advanceFrame()
	{
		//	check if this animation is composed of more than 1 frame
		if (sheet.frames[animIndex].length <= 1) return;

		//	check if this animation has a duration
		if (sheet.getTotalDuration(animIndex) <= 0)
			return;

		// lastFrameTime starts at 0, so the first call always advances one frame.
		if (System.currentTimeMillis() - lastFrameTime > sheet.getFrameDuration(animIndex))
		{
			//	show next animation frame in current animation sequence
			++frame;
			lastFrameTime = System.currentTimeMillis();
			//	if all frames were already displayed once, start at 1st.
			if (frame >= sheet.frames[animIndex].length)
			{
				frame = 0;
				++loopCount;
			}
		}
	}

	//	moves this sprite to the given position
	final void setPosition(int left, int top)
	{
		rect.left = left;
		rect.top = top;
		// Sizes rect to the image, dropping the +50 the constructor gave it.
		rect.right = left + image.getWidth();
		rect.bottom = top + image.getHeight();
		updateHitBox();
	}

	public final void setAnimation(int index, boolean force, int numberOfLoops)
	{
		// The same index without force keeps the current frame and loop count, so calling this on
		// every tick doesn't restart the animation.
		if (animIndex != index || force)
		{
			prevAnim = animIndex;
			animIndex = index;
			frame = 0;		//	start animation at the first frame
			loopCount = 0;	//	this is the first time we loop it
			prevLoopLimit = loopLimit;
			// -1 means loop forever; update only removes the sprite when loopLimit is not -1.
			loopLimit = numberOfLoops;
			frameStartTime = System.currentTimeMillis();
		}
	}

	public final void draw(Canvas g, int x, int y)
	{
		if (sheet == null)
			FrameSet.drawImage(g, image, x,y);
		else
			sheet.drawFrame(g, animIndex, frame, x, y);
	}

	final void setPositionFrom( final Cursor cursor)
	{
		rect.left = cursor.x;
		rect.top = cursor.y;
		rect.right = cursor.x + image.getWidth();
		rect.bottom = cursor.y + image.getHeight();
		updateHitBox();
	}

	//	returns true if this and other intersect each other
	final boolean overlaps( Sprite other)
	{
		Rect2 otherRect = other.hitBox;
		// The edges are inclusive, so hit boxes that only touch count as overlapping.
		return ((hitBox.left <= otherRect.right) && (otherRect.left <= hitBox.right) &&
				(hitBox.top <= otherRect.bottom) && (otherRect.top <= hitBox.bottom));
	}

	//	updates the position of this sprite;
	//	returns 1001 normally and 1002 when the sprite has left its area
	final int update()
	{
		//	display animation frame
		if (sheet != null)
		{
			advanceFrame();
			// The sprite is handed to removeDeadEntity, but the rest of this update still runs.
			if (loopLimit != -1 && loopCount >= loopLimit)
				GameLevel.removeDeadEntity(this);
			image = sheet.frames[animIndex][frame];
		}
		// Kind 100 moves only with moveType 3; with any other type it returns 1001 without moving.
		if (kind == 100)
		{
			if (moveType == 3)
			{
				//	check that this sprite is in an area that's on screen
				if (rect.right < area.left || rect.left > area.right
						|| rect.bottom < area.top || rect.top > area.bottom)
				{
					//	this sprite is not in an area that's on screen, so move to next sprite
					return 1002;
				}
			}
			else
				return 1001;
		}

		//	this kind of sprite bounces up and down inside its area
		if (kind == 122)
		{
			// Kind 122 moves only vertically by velocity.y and returns before the moveType
			// handling, so its moveType is ignored.
			rect.top += velocity.y;
			if (rect.top < area.top)
			{
				velocity.y *= -1;	//	reverse velocity
				rect.top = area.top;
			}
			else if (rect.top > area.bottom)
			{
				velocity.y *= -1;	//	reverse velocity
				rect.top = area.bottom;
			}
			//	check that this sprite is in an area that's on screen
			if (rect.right < area.left)
			{
				//	this sprite is not in an area that's on screen, so move to next sprite
				return 1002;
			}
			// A coin spawned later starts from these, so all coins bob and spin in step.
			GameLevel.coinOffsetY = rect.top - area.top;
			GameLevel.coinVelocityY = velocity.y;
			GameLevel.coinFrame = frame;
			GameLevel.coinFrameTime = lastFrameTime;
			return 1001;
		}

		//	check if the player is falling
		if (kind == 99 && velocity.y > 0)
			//	check the tiles below the player
			if (!GameLevel.isPassableTile(rect.left + 5, rect.bottom + velocity.y)
					|| !GameLevel.isPassableTile(rect.right - 5, rect.bottom + velocity.y)
					|| !GameLevel.isPassableTile(rect.left + 18, rect.bottom + velocity.y))
			{
				if (GameLevel.player.animIndex == 4)
					GameLevel.player.setAnimation(0, false, -1);
				else if (GameLevel.player.animIndex == 5)
					GameLevel.player.setAnimation(1, false, -1);
				GameLevel.onGround = true;
				return 1001;
			}

		//	compute the next position, this sprite's size and the area's size
		nextPosition.x = rect.left + velocity.x;
		nextPosition.y = rect.top + velocity.y;
		size.x = rect.right - rect.left;
		size.y = rect.bottom - rect.top;
		areaSize.x = area.right - area.left;
		areaSize.y = area.bottom - area.top;

		//	move type 5: move without any limits
		if (moveType == 5)
		{
			setPositionFrom(nextPosition);
			return 1001;
		}

		//	adjust position if moved off screen
		if (moveType == 1)	//	wrap around the area
		{
			// Wrapping needs the sprite fully outside the area, e.g. with area 0..300 and width
			// 20, a next x of -25 jumps to 300.
			if (nextPosition.x + size.x < area.left)
				nextPosition.x = area.right;
			else if (nextPosition.x > area.right)
				nextPosition.x = area.left - size.x;
			if (nextPosition.y + size.y < area.top)
				nextPosition.y = area.bottom;
			else if (nextPosition.y > area.bottom)
				nextPosition.y = area.top - size.y;
		}
		else if (moveType == 4)	//	wrap around vertically only
		{
			if (nextPosition.y + size.y < area.top)
				nextPosition.y = area.bottom;
			else if (nextPosition.y > area.bottom)
				nextPosition.y = area.top - size.y;
		}
		else if (moveType == 2)	//	bouncing movement
		{
			boolean reversed = false;
			if (nextPosition.x < area.left)
			{
				//	reset nextPosition.x to leftmost column and reverse speed
				nextPosition.x = area.left;
				velocity.x = -velocity.x;
				reversed = true;
			}
			else if (nextPosition.x + size.x > area.right)
			{
				//	reset nextPosition.x to rightmost column and reverse speed
				nextPosition.x = area.right - size.x;
				velocity.x = -velocity.x;
				reversed = true;
			}
			if (nextPosition.y < area.top)
			{
				//	reset nextPosition.y to the top and reverse speed
				nextPosition.y = area.top;
				velocity.y = -velocity.y;
				reversed = true;
			}
			else if (nextPosition.y + size.y > area.bottom)
			{
				//	reset nextPosition.y to the bottom and reverse speed
				nextPosition.y = area.bottom - size.y;
				velocity.y = -velocity.y;
				reversed = true;
			}
			if (reversed)
				setVelocityFrom(velocity);
		}
		else if (moveType == 6)	//	bounce vertically, drop when off screen to the left
		{
			boolean reversed = false;
			if (nextPosition.y < area.top)
			{
				//	reset nextPosition.y to the top and reverse speed
				nextPosition.y = area.top;
				velocity.y = -velocity.y;
				reversed = true;
			}
			else if (nextPosition.y + size.y > area.bottom)
			{
				//	reset nextPosition.y to the bottom and reverse speed
				nextPosition.y = area.bottom - size.y;
				velocity.y = -velocity.y;
				reversed = true;
			}
			if (reversed)
				setVelocityFrom(velocity);
			if (rect.right < 0)
			{
				return 1002;
			}
		}
		else if (moveType == 7)	//	bounce horizontally between tile columns relative to the camera
		{
			boolean reversed = false;
			// Area bounds are tile columns here: with camera.scrollX 400 and next x 35, 435/40 = 10
			// after integer division.
			if ((GameLevel.camera.scrollX + nextPosition.x)/40 < area.left)
			{
				velocity.x = -velocity.x;
				reversed = true;
			}
			else if ((GameLevel.camera.scrollX + nextPosition.x + size.x)/40 > area.right)
			{
				//	step back and reverse speed
				nextPosition.x -= 5;
				velocity.x = -velocity.x;
				reversed = true;
			}
			if (reversed)
				setVelocityFrom(velocity);
			// The sprite is dropped only once it is more than 320 px past the left edge.
			if (rect.right < -320)
			{
				return 1002;
			}
		}
		else if (moveType == 3)	//	drop when outside the area
		{
			//	check that this sprite is in an area that's on screen
			if (nextPosition.x + size.x < area.left || nextPosition.x > area.right
					|| nextPosition.y + size.y < area.top || nextPosition.y > area.bottom)
			{
				//	this sprite is not in an area that's on screen, so move to next sprite
				return 1002;
			}
		}
		else	//	keep inside the area
		{
			// The default type clamps into the area and zeroes both velocity components on either
			// axis.
			if (nextPosition.x < area.left || nextPosition.x > area.right - size.x)
			{
				//	clamp nextPosition.x to the area and reset speed
				nextPosition.x = Math.max(area.left, Math.min(nextPosition.x, area.right - size.x));
				setVelocity(0,0);
			}
			if (nextPosition.y < area.top || nextPosition.y > area.bottom - size.y)
			{
				//	clamp nextPosition.y to the area and reset speed
				nextPosition.y = Math.max(area.top, Math.min(nextPosition.y, area.bottom - size.y));
				setVelocity(0,0);
			}
		}
		setPositionFrom(nextPosition);
		return 1001;
	}

	final void setVelocity(final int x, final int y)
	{
		velocity.x = x;
		velocity.y = y;
	}
	final void setVelocityFrom(final Cursor cursor)
	{
		velocity.x = cursor.x;
		velocity.y = cursor.y;
	}

	final void updateHitBox()
	{
		//	collision rect matches the image; the player's is narrowed at the sides
		hitBox.left = rect.left;
		hitBox.top = rect.top;
		hitBox.right = hitBox.left + image.getWidth();
		hitBox.bottom = hitBox.top + image.getHeight();
		// rect is copied from hitBox before the narrowing, so rect keeps the full image size.
		rect.left = hitBox.left;
		rect.top = hitBox.top;
		rect.right = hitBox.right;
		rect.bottom = hitBox.bottom;
		if (kind == 99)
		{
			if (animIndex == 2 || animIndex == 3)
			{
				hitBox.left += 8;
				hitBox.right -= 8;
			}
			else
			{
				hitBox.left += 4;
				hitBox.right -= 4;
			}
		}
	}
}
