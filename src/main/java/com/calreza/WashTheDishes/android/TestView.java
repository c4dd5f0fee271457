/*
 * A timed single-screen game. Dragging a finger inside pooRect adds the move distance to score,
 * and every 6000 points completes a dish: 100 goes to totalScore and a new dish slides in. When
 * remainingTime reaches zero, the final score is compared with the shared record and a result
 * bubble animates in. update advances every timer and state flag once per frame, render draws only
 * from that state through the shared GameController buffer and font, and touchEvent feeds input
 * into the same fields. Native code handles frameUpdate, frameRender and the effects, and the
 * constructor calls startup before any other native method.
 */
package com.calreza.WashTheDishes.android;

import javax.microedition.khronos.opengles.GL10;

public class TestView implements IView {

    static {
         // Runs in the static initializer, so the native methods declared at the end are bound
         // before the constructor calls startup.
         System.loadLibrary("ndksetup");
    }

    /**
     * dish is the index of the dish drawn in place; newDish is the incoming one and becomes -1
     * once it has been swapped in.
     */
    int dish = 0;
    int newDish = 0;
    float timer = 0.0f;

	FullScreenQuad bg;
	
	SpriteInfo chocolateRainbow = new SpriteInfo();
	
	/**
	 * Rubbing distance for the current dish, clamped to 6000 in update; score/2000 picks the
	 * overlay stage drawn in render.
	 */
	int score = 0;
	/**
	 * Grows by 100 per completed dish; render draws one marker per 100.
	 */
	int totalScore = 0;
	boolean finished = false;
	
	/**
	 * finishedTimer ramps to 1 after the round ends, then graceTime counts on; a touch restarts
	 * only once graceTime exceeds 1.
	 */
	float finishedTimer = 0.0f;
	float graceTime = 0.0f;
	
	/**
	 * Holds the whole seconds last shown, so timeString is only reformatted when that number
	 * changes.
	 */
	int stringTime = 0;
	
	float soundTimer = 0.0f;
	float switchTimer = 0.0f;
	
	float blinkTime = 0.0f;
	float blinkTimer = 0.0f;
	int face = 0;
	
	boolean canPolish = false;
	float newDishTimer = 0.0f;
	float newDishGraceTime = 0.0f;
	boolean polished = false;
	
	/**
	 * Per-sound cooldowns of 0.25 s for the three pop sounds chosen in update.
	 */
	float[] popTimers = new float[3];
	float faceToggleTimer = 0.0f;
	
	String timeString = "0:00";
	String finalScoreString = "0";
	String recordScoreString = "0";

	/**
	 * 29.999 makes (int)remainingTime+1 equal 30 at the start, so the clock first reads "0:30".
	 */
	float remainingTime = 29.999f;
	boolean started = false;
	boolean brokeRecord = false;
	
	CGPoint lastLocation = new CGPoint();
	
	CGPoint timePosition = CGPoint.make( 160.0f, 430.0f );
	CGPoint finalTimePosition = CGPoint.make( 160.0f, 320.0f );
	CGPoint recordTimePosition = CGPoint.make( 160.0f, 280.0f );
	
	CGRect pooRect = CGRect.make( 40.0f, 200.0f, 240.0f, 240.0f );
	CGPoint pooPosition = CGPoint.make( 160.0f, 240.0f );
	CGPoint facePosition = CGPoint.make( 160.0f, 200.0f );
	
	CGPoint polishPosition = CGPoint.make( 160.0f, 380.0f );
	CGPoint finishBubblePosition = CGPoint.make( 160.0f, 350.0f );
	CGPoint bowlPosition = CGPoint.make( 160.0f, 75.35f );
	
	SpriteInfo textPopup = new SpriteInfo();
	
	SpriteInfo newRecord = new SpriteInfo();
	SpriteInfo bowl = new SpriteInfo();
	SpriteInfo textSplash = new SpriteInfo();
	SpriteInfo textScore = new SpriteInfo();
	
	/**
	 * Elastic ease-out: 0 and 1 are returned exactly; otherwise 2^(-10t)*sin((t-0.125)*2*3.14)+1.
	 * For example, t=0.1 gives 0.5*sin(-0.157)+1 ≈ 0.92, and t=0.5 gives 0.03125*0.707+1 ≈ 1.02,
	 * which overshoots before settling at 1.
	 */
	float convertEaseElasticOut( float t ) { 
	    float newT = t; 

	    if (t == 0.0f || t == 1.0f) { 
	        newT = t; 

	    } else { 
	        float s = 0.125f;
	        newT = (float) Math.pow(2.0, -10.0f*t) * (float) Math.sin((t - s) * 3.14f * 2.0f) + 1.0f; 
	    } 
	    return(newT); 
	}	
	
	/**
	 * startup runs first and setupView after the sprite rectangles are set. started stays false so
	 * the intro bubble shows until the first touch.
	 */
	public TestView() {
	    startup();
		CGRect textureRect = CGRect.make( 22.0f, 2.0f, 600.0f, 1024.0f );
		bg = new FullScreenQuad( GameController.getInstance().gameData.mainTexture, textureRect );
		
		chocolateRainbow.dimensions.set( 5.0f, 3.0f, 10.0f, 316.0f );
		
		textPopup.dimensions.set( 30.0f, 1268.0f, 580.0f, 300.0f );
		newRecord.dimensions.set( 0.0f, 1847.0f, 530.0f, 80.0f );
		
		bowl.dimensions.set( 634.0f, 950.0f, 600.0f, 274.0f );
		
		textPopup.dimensions.set( 30.0f, 1268.0f, 580.0f, 300.0f );
		textSplash.dimensions.set( 1230.0f, 1268.0f, 580.0f, 300.0f );
		textScore.dimensions.set( 630.0f, 1268.0f, 580.0f, 300.0f );
		
		setupView();
		started = false;
	}
	
	public void resetView() {
		
	}

	/**
	 * frameUpdate runs first each frame. When popSound reports a value above zero, one of three
	 * sounds is picked at random and played only if its cooldown has expired; otherwise that pop
	 * is dropped.
	 */
	public void update(float interval) {
		frameUpdate( interval );
		
		for( int i = 0; i < 3; i++ ) {
			popTimers[i] -= interval;
		}
		
		if( popSound() > 0 ) {
			int sound = (int)(Math.random() * 3.0 );
			switch( sound ) {
			case 0:
				if( popTimers[0] <= 0.0f) {		
					GameController.getInstance().gameData.playSound( 5 );
					popTimers[0] = 0.25f;
				} 
				break;
			case 1:
				if( popTimers[1] <= 0.0f ) {			
					GameController.getInstance().gameData.playSound( 6 );
					popTimers[1] = 0.25f;
				}			
				break;
			case 2:
				if( popTimers[2] <= 0.0f ) {
					GameController.getInstance().gameData.playSound( 7 );
					popTimers[2] = 0.25f;
				}
				break;
			}
		}
		
		timer += interval;
		if( timer > 1.0f ) {
			timer = 0.0f;
		}
		
		soundTimer += interval;
		switchTimer += interval;
		// Every 0.5–6.5 s the face blinks for 0.1 s. It switches to 3 only from 0 and back to 0
		// only from 3, so other faces are never overwritten by a blink.
		blinkTimer -= interval;
		if( blinkTimer <= 0.0f ) {
			blinkTime = 0.1f;
			blinkTimer = 0.5f + ((float)Math.random() * 6.0f);
		}
		if( blinkTime > 0.0f ) {
			if( face == 0 ) {
				face = 3;
			}
			blinkTime -= interval;
		} else if( face == 3 ) {
			face = 0;
		}
		// Once face is 4 (set on finishing or on completing a dish), it alternates with 1 every
		// 0.2 s until a touch sets another face.
		faceToggleTimer -= interval;
		if( face == 4 && faceToggleTimer < 0.0f ) {
			face = 1;
			faceToggleTimer = 0.2f;
		} else if( face == 1 && faceToggleTimer < 0.0f ) {
			face = 4;
			faceToggleTimer = 0.2f;
		}
		
		// Roughly a 5% chance per frame of a bubble while playing, 10% otherwise.
		if( started && !finished ) {
			if( (Math.random() > 0.95f) ) bubble( 1, 30.0f, 90.0f, 260.0f );
		} else {
			if( (Math.random() > 0.90f) ) bubble( 2, 30.0f, 90.0f, 260.0f );
		}

		if( !finished ) {
			if( started ) {
				// Dish swap: newDishGraceTime grows past 0.25 and plays sound 0 on the frame it
				// crosses, then newDishTimer runs. During its first 0.25 s the intensity falls
				// from 1 to 0; at 0.1 s, intensity is 0.6 and count is 9+10=19. After 1 s the new
				// dish is installed and can be rubbed.
				if( newDishGraceTime > 0.25f ) {
					if( polished || !canPolish ) {
						newDishTimer += interval;
						if( newDishTimer < 0.25f ) {
							float intensity = 1.0f - (4.0f * newDishTimer);
							int count = (int)(intensity * 15.0f) + 10;
							pullingOut( count, 40.0f, 90.0f, 240.0f, intensity );
						}
						if( newDishTimer > 1.0f ) {
							canPolish = true;
							polished = false;
							dish = newDish;
							newDish = -1;
							newDishTimer = 1.0f;
							score = 0;
						}
					}
				} else {
					newDishGraceTime += interval;
					if( newDishGraceTime > 0.25f ) {
						GameController.getInstance().gameData.playSound( 0 );
					}
				}
				// The clock keeps running during a dish swap.
				remainingTime -= interval;
				
				// Example: remainingTime 12.4 gives stringTime 13 and "0:13".
				if( stringTime != (int)remainingTime+1 ) {
					stringTime = (int)remainingTime+1;
					timeString = String.format("%d:%02d", stringTime / 60, stringTime%60);
				}
				if( remainingTime <= 0.0f ) {
					finished = true;
					// A partly rubbed dish counts score/60. For example, totalScore 200 with score
					// 3000 gives 250. The record lives in shared gameData.
					int finalScore = totalScore + (int)(score/60.0f);
					finalScoreString = String.format( "%d", finalScore );
					face = 4;
					if( finalScore > GameController.getInstance().gameData.record ) {
						GameController.getInstance().gameData.record = finalScore;
						brokeRecord = true;
					} else {
						brokeRecord = false;
					}					
					recordScoreString = String.format( "=%d", GameController.getInstance().gameData.record );		
				}						
				
				// Only touchEvent raises score. On completion the score is clamped to 6000, which
				// makes the stage index 3, so render draws no overlay. Completion also picks a
				// random next dish 0–2, restarts the swap sequence, notifies the activity and
				// sparkles at a random point in the middle 60% of pooRect.
				if( score > 6000 ) {
					score = 6000;
					GameController.getInstance().gameData.playSound( 4 );
					totalScore += 100;
					face = 4;
					polished = true;
					canPolish = false;
					newDish = (int)( Math.random() * 3.0 );
					newDishTimer = 0.0f;
					newDishGraceTime = 0.0f;
					WashTheDishes wtd = (WashTheDishes)GameController.getInstance().gameData.context;
					wtd.turdPolished();		
					sparkle( (float)(pooRect.origin.x + (pooRect.size.width * 0.2f) + (Math.random() * 0.6f * pooRect.size.width)), (float)(pooRect.origin.y + (0.2f * pooRect.size.height) + (Math.random() * pooRect.size.height * 0.6f)) );
				}
			}
		} else {
			// finishedTimer clamps at 1. Sound 3 plays only on that frame, because graceTime is
			// exactly 0.0 only before its first increment.
			finishedTimer += interval;
			if( finishedTimer > 1.0f ) {
				finishedTimer = 1.0f;
				if( graceTime == 0.0f ) GameController.getInstance().gameData.playSound( 3 );
				graceTime += interval;
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.calreza.WashTheDishes.android.IView#render(javax.microedition.khronos.opengles.GL10)
	 */
	public void render(GL10 gl) {
		// The bowl is drawn twice, first with a 610 x offset here and again after frameRender, so
		// native output lands between the two layers.
		bg.render( gl );
		GameController.getInstance().gameData.buffer.drawPartAtPoint( bowlPosition, bowl.dimensions.origin.x + 610.0f, bowl.dimensions.origin.y, bowl.dimensions.size.width, bowl.dimensions.size.height, 0.55f );
		
		// Markers stack downward 30 px apart from the top right. For example, totalScore 300 draws
		// three markers, at screenMaxY-16, -46 and -76.
		if( totalScore > 0 && !finished ) {
			CGPoint scoreMarkers = CGPoint.make( 305.0f, GameController.getInstance().gameData.screenMaxY - 16.0f );
			for( int i = 0; i < totalScore; i += 100 ) {
				GameController.getInstance().gameData.buffer.drawPartAtPoint( scoreMarkers, 1848.0f, 521.0f, 60.0f, 60.0f, 0.5f );
				scoreMarkers.y -= 30.0f;
			}
		}
		
		// Overlay stage 0–3; for example, score 4500 gives 2, and 6000 gives 3, which is not
		// drawn.
		int poo = score/2000;
			
		CGPoint mainPosition = CGPoint.make( pooPosition.x, pooPosition.y );
		CGPoint mainFacePosition = CGPoint.make( facePosition.x, facePosition.y );
		// During a swap the outgoing dish slides right by newDishTimer^0.25 of the screen width.
		// At 0.0625 it has already moved half the width.
		if( polished || !canPolish ) {
			mainPosition.x += Math.pow( newDishTimer, 0.25 ) * GameController.getInstance().gameData.screenMaxX;
			mainFacePosition.x += Math.pow( newDishTimer, 0.25 ) * GameController.getInstance().gameData.screenMaxX;
		}
		// While newDishTimer is below 1 and nothing was polished (game start or restart), no
		// outgoing dish exists, so none is drawn.
		if( newDishTimer < 1.0f && !polished ) {
			
		} else {
			GameController.getInstance().gameData.buffer.drawPartAtPoint( mainPosition, dish * 400 + 626, 2.0f, 400.0f, 400.0f, 0.6f );
			if( poo < 3 ) GameController.getInstance().gameData.buffer.drawPartAtPoint( mainPosition, poo * 400 + 626, 402.0f, 400.0f, 400.0f, 0.6f );
			GameController.getInstance().gameData.buffer.drawPartAtPoint( mainFacePosition, face * 400, 1690.0f, 400.0f, 160.0f, 0.6f );
		}
		
		// The incoming dish rises from minoffset below its rest spot. The ease stays 0 until
		// newDishTimer reaches 0.15, then runs elastic over the remaining 0.85 s and ends at
		// pooPosition when the timer is 1. It always shows the first overlay stage and face column
		// 400.
		if( polished || !canPolish ) {
			CGPoint adjustedFacePosition = CGPoint.make( facePosition.x, facePosition.y );
			CGPoint position = CGPoint.make( pooPosition.x, pooPosition.y );
			float ease = 0.0f;
			float minoffset = (GameController.getInstance().gameData.screenMaxY * 0.5f) + 50.0f;
			if( newDishTimer >= 0.15f ) {
				ease = convertEaseElasticOut( (newDishTimer - 0.15f ) / 0.85f );
			}
			position.y = position.y - minoffset + ( minoffset * ease );
			adjustedFacePosition.y = adjustedFacePosition.y - minoffset + ( minoffset * ease );
			GameController.getInstance().gameData.buffer.drawPartAtPoint( position, newDish * 400 + 626, 2.0f, 400.0f, 400.0f, 0.6f ); // cereal
			GameController.getInstance().gameData.buffer.drawPartAtPoint( position, 626, 402.0f, 400.0f, 400.0f, 0.6f ); // poo 1
			GameController.getInstance().gameData.buffer.drawPartAtPoint( adjustedFacePosition, 400.0f, 1690.0f, 400.0f, 160.0f, 0.6f );
		}
		// Buffered sprites are flushed before the font draws, so the text lands above them.
		GameController.getInstance().gameData.buffer.flushDrawBuffer( gl );
		if( started == true ) {
			GameController.getInstance().gameData.font.alignment = 1;
			GameController.getInstance().gameData.font.fontScale = 0.66f;
			GameController.getInstance().gameData.font.drawString( gl, timeString, timePosition );
		} else {
			GameController.getInstance().gameData.buffer.drawPartAtPoint( polishPosition, textPopup.dimensions.origin.x, textPopup.dimensions.origin.y, textPopup.dimensions.size.width, textPopup.dimensions.size.height, 0.55f ); // text bubble
			GameController.getInstance().gameData.buffer.drawPartAtPoint( polishPosition, textSplash.dimensions.origin.x, textSplash.dimensions.origin.y, textSplash.dimensions.size.width, textSplash.dimensions.size.height, 0.55f ); //polish
			GameController.getInstance().gameData.buffer.flushDrawBuffer( gl );
		}
		
		frameRender();
		
		GameController.getInstance().gameData.buffer.drawPartAtPoint( bowlPosition, bowl.dimensions.origin.x, bowl.dimensions.origin.y, bowl.dimensions.size.width, bowl.dimensions.size.height, 0.55f );
		if( finished ) {
			// The rainbow arc grows with the square of finishedTimer; at 0.5 it draws 0.25 of the
			// segment.
			float rainbowTimer = finishedTimer * finishedTimer;
			GameController.getInstance().gameData.buffer.drawDonutSegment( CGPoint.make( 160.0f, (GameController.getInstance().gameData.screenMaxY*0.5f) - 70.0f ), chocolateRainbow, 50, 320, 3.14, 0.0, rainbowTimer );
			GameController.getInstance().gameData.buffer.flushDrawBuffer( gl );
			if( finishedTimer >= 1.0f ) {
				// For the first 0.25 s of graceTime the result bubble pops in. s=(4*graceTime)^2
				// (for example 0.125 gives 0.25) scales around the screen center, shifts the
				// bubble down by 150*(1-s) and tints both the GL color and the buffer colors.
				// graceTime does not change during render, so the pop below always matches this
				// push.
				if( graceTime < 0.25f ) {
					float graceTimer = graceTime * 4.0f;
					graceTimer *= graceTimer;
					gl.glColor4f(graceTimer, graceTimer, graceTimer, graceTimer);
					gl.glPushMatrix();
					gl.glTranslatef( 160.0f, GameController.getInstance().gameData.screenMaxY*0.5f, 0);
					gl.glScalef(graceTimer, graceTimer, 1);
					gl.glTranslatef( -160, -GameController.getInstance().gameData.screenMaxY*0.5f, 0);		
					gl.glTranslatef( 0, -150.0f * (1.0f-graceTimer), 0.0f );
					GameController.getInstance().gameData.buffer.color0 = (byte)(255.0f * graceTimer);
					GameController.getInstance().gameData.buffer.color1 = (byte)(255.0f * graceTimer);
					GameController.getInstance().gameData.buffer.color2 = (byte)(255.0f * graceTimer);
					GameController.getInstance().gameData.buffer.color3 = (byte)(255.0f * graceTimer);
				}
				GameController.getInstance().gameData.buffer.drawPartAtPoint( finishBubblePosition, textPopup.dimensions.origin.x, textPopup.dimensions.origin.y, textPopup.dimensions.size.width, textPopup.dimensions.size.height, 0.55f ); // text bubble
				GameController.getInstance().gameData.buffer.drawPartAtPoint( finishBubblePosition, textScore.dimensions.origin.x, textScore.dimensions.origin.y, textScore.dimensions.size.width, textScore.dimensions.size.height, 0.55f ); // score
				GameController.getInstance().gameData.buffer.flushDrawBuffer( gl );
				GameController.getInstance().gameData.font.alignment = 1;
				GameController.getInstance().gameData.font.fontScale = 0.462f;
				GameController.getInstance().gameData.font.drawString( gl, finalScoreString, finalTimePosition );
				
				if( brokeRecord == false ) {
					GameController.getInstance().gameData.font.alignment = 1;
					GameController.getInstance().gameData.font.fontScale = 0.26400003f;
					GameController.getInstance().gameData.font.drawString( gl, recordScoreString, recordTimePosition );
				} else {
					GameController.getInstance().gameData.buffer.drawPartAtPoint( recordTimePosition, newRecord.dimensions.origin.x, newRecord.dimensions.origin.y, newRecord.dimensions.size.width, newRecord.dimensions.size.height, 0.4f );
					GameController.getInstance().gameData.buffer.flushDrawBuffer( gl );
				}
				if( graceTime < 0.25f ) {
					gl.glPopMatrix();
					gl.glColor4f(1, 1, 1, 1);		
					// -1 as a byte is 255, restoring the buffer to full white.
					GameController.getInstance().gameData.buffer.color0 = -1;
					GameController.getInstance().gameData.buffer.color1 = -1;
					GameController.getInstance().gameData.buffer.color2 = -1;
					GameController.getInstance().gameData.buffer.color3 = -1;
				}
			}
		} 
		GameController.getInstance().gameData.buffer.flushDrawBuffer( gl );
	}

	/**
	 * Re-anchors every vertical position to the current screenMaxY and rebinds the texture; the x
	 * positions stay fixed.
	 */
	public void updateDimensions() {
    	bg.updateScreenRect();
    	bg.texture = GameController.getInstance().gameData.mainTexture;		
    	pooRect.origin.y = (GameController.getInstance().gameData.screenMaxY * 0.5f)-120.0f-20.0f;
		timePosition.y = (GameController.getInstance().gameData.screenMaxY * 0.5f)+180.0f;
		finalTimePosition.y = GameController.getInstance().gameData.screenMaxY - 120.0f;
		recordTimePosition.y = GameController.getInstance().gameData.screenMaxY - 160.0f;
		pooPosition.y = (GameController.getInstance().gameData.screenMaxY * 0.5f)-20.0f;
		facePosition.y = (GameController.getInstance().gameData.screenMaxY * 0.5f)-50.0f;
		polishPosition.y = GameController.getInstance().gameData.screenMaxY - 100.0f;
		finishBubblePosition.y = GameController.getInstance().gameData.screenMaxY - 100.0f;
	}

	public void shake() {
		
	}

	/* (non-Javadoc)
	 * @see com.calreza.WashTheDishes.android.IView#goBack()
	 */
	public boolean goBack() {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.calreza.WashTheDishes.android.IView#getMenu()
	 */
	public boolean getMenu() {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.calreza.WashTheDishes.android.IView#noLongerActive()
	 */
	public void noLongerActive() {
		
	}
	
	
	void touchEndedAt( CGPoint location ) {
		
	}
	
	/**
	 * The first touch starts the game. After the round ends, a touch resets only once graceTime
	 * exceeds 1, about 2 s after finishing. newDishGraceTime 0.25 means the swap sound plays after
	 * one more frame, and because polished and canPolish are false the new dish slides in with no
	 * outgoing one.
	 */
	void touchedAt( CGPoint location ) {
		if( !started ) started = true;
		if( finished ) {
			if( graceTime > 1.0f ) {
				newDishGraceTime = 0.25f;
				dish = 0;
				newDish = (int)(Math.random() * 3.0);
				polished = false;
				canPolish = false;
				newDishTimer = 0.0f;
				finished = false;
				finishedTimer = 0.0f;
				score = 0;
				totalScore = 0;
				remainingTime = 29.999f;
				graceTime = 0.0f;
				face = 0;
				lastLocation.set( location );
			}
		} else {
			lastLocation.set( location );
		}
	}
	
	void touchMovedTo( CGPoint location ) {
		// Emits only inside pooRect while playing with a dish ready, and only when the finger
		// actually moved.
		if( pooRect.containsPoint( location ) && !finished && canPolish ) {
			if( location.x != lastLocation.x || location.y != lastLocation.y ) {
				lastLocation.set( location );
				emit( 1, location.x, location.y );
			}
		}
	}
	
	void touchAborted() {
		
	}
	
	/**
	 * Dispatches by action and always returns true.
	 */
	public boolean touchEvent( CachedTouchEvent event ) {
	    switch( event.getAction() ) {
	    case android.view.MotionEvent.ACTION_DOWN:
			touchedAt( event.location );  
	        break;
	    case android.view.MotionEvent.ACTION_UP:
			touchEndedAt( event.location ); 
			// Lifting the finger resets the face to 0 during play, which also stops the 4/1
			// alternation.
			if( !finished ) face = 0;
	        break;
	    case android.view.MotionEvent.ACTION_MOVE:
	    	touchMovedTo( event.location );  	  
	    	// The event's accumulated distance is consumed and zeroed here, so it counts only
	    	// once.
	    	if( event.distance > 0.0f ) {
	    		if( !finished ) {  	    			
	    			if( pooRect.containsPoint( event.location ) && canPolish ) {
	    				// Plays sound 1 or 2 when the move exceeded 50 and soundTimer passed a
	    				// random 0.2–0.41 s threshold.
	    				if( event.distance > 50.0f && soundTimer > 0.2f + (0.07f * (float)(Math.random() * 3.0)) ) {
	    					GameController.getInstance().gameData.playSound( (int)(Math.random() * 2.0) + 1 );
	    					soundTimer = 0.0f;
	    				}
	    				{
		    				int poo = score/2000;
		    				// The compound assignment truncates the float sum. For example, score
		    				// 1990 plus 25.7 gives 2015, which moves the stage from 0 to 1 and
		    				// plays a switch sound if switchTimer exceeds 0.4.
		    				score += event.distance;
		    				int currentPoo = score/2000;
		    				if( poo != currentPoo && currentPoo < 4 ) {
		    					if( switchTimer > 0.4f ) {
		    						GameController.getInstance().gameData.playSound( (int)(Math.random() * 3.0) + 8 );
		    						switchTimer = 0.0f;
		    					}
		    				}
	    				}
	    				face = 2;
	    			} else {
	    				face = 0;
	    			}
	    		}
	    		event.distance = 0.0f;
	    	}
	        break;
	    case android.view.MotionEvent.ACTION_CANCEL:
			touchAborted();
	        break;
	    default:
	        break;
	    }
		return true;
	}

	public void saveState() {
		
	}
	
	/**
	 * Implemented in the library loaded by the static initializer.
	 */
	private native void startup();
	private native void bubble( int type, float minX, float maxX, float maxY );
	private native void pullingOut( int count, float minX, float maxX, float maxY, float intensity );
	private native void emit( int type, float x, float y );
	private native void sparkle( float x, float y );
	private native int popSound();
	private native void setupView();
	private native void frameUpdate( float interval );
	private native void frameRender();

}
