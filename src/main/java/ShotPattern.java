/**
 * Moves one shot along a path held by its owning Game, as a state machine advanced by repeated
 * update calls. State 0 sets a start offset and progress for the shot's kind. State 1 grows
 * progress each call and recomputes offsets from owner.curve, drift, lengthStep and the per-level
 * tables. State 3 does nothing. Kind 3 also reads and writes the owner's remaining and cooldown
 * counters.
 */
public class ShotPattern {

	static final byte KIND_TWO = 2;
	static final byte KIND_THREE = 3;

	// per-level offset subtracted from the start position of kind 0 shots
	static final byte[] OFFSET_TABLE = {35,35,35,35,35};
	static final byte KIND_ZERO_START_PROGRESS = 0;
	static final byte KIND_ONE = 1;
	static final byte KIND_ONE_START_PROGRESS = 0;

	static final byte STATE_START = 0;
	static final byte STEP_ONE = 1;
	static final byte STEP_TWO = 2;
	static final byte STATE_ADVANCE = 1;

	static final byte THREE_A = 3;
	static final byte TWO_IF = 2;
	// per-level spread applied for each tier of kind 0 shots
	static final byte[] TIER_MULTIPLIERS = {10,5,10,5,8};

	int offsetY;
	int offsetX;
	/**
	 * Index into owner.curve while it lies between 1 and 57; kinds 0 and 1 start at 0, kinds 2 and
	 * 3 at 5.
	 */
	int progress;
	int startValue;
	int bias;

	/**
	 * Set only for kind 2, from a random remainder modulo 3 passed through owner.abs.
	 */
	byte variant;

	byte tier;
	byte state;
	
	byte kind;

	Game owner;
	public ShotPattern(Game owner, byte type_arg){
		this.owner = owner;
		this.kind = type_arg;
	}
	
	void update(){
		switch(state){
		case STATE_START:
			// set up the start position for this kind of shot
            tier = 0;
            
            if(kind == 0){//0
            	progress = KIND_ZERO_START_PROGRESS;
            	// Kind 0 gets two offsets 85 apart, pulled back by the level's OFFSET_TABLE entry;
            	// owner.level must be 0 to 4 for both level tables.
            	offsetY = owner.lengthStep * (owner.curve[0] / 4) + 50 - OFFSET_TABLE[owner.level];   
                offsetX = offsetY + 85;  
            }else if(kind == KIND_ONE){
            	progress = KIND_ONE_START_PROGRESS;
            	offsetY = owner.lengthStep * (owner.curve[0] / 4) + 50 + 58;
            }else if(kind == KIND_TWO){
            	progress = 5;
	            System.out.println("this is type two state!!!!");
				variant = (byte)owner.abs((owner.random.nextInt() % 3));
	            offsetY = 8 + 50 + owner.lengthStep * (owner.curve[0] / 4);
            }else if(kind == KIND_THREE){
            	progress = 5;
            	offsetY = 8 + 50 + owner.lengthStep * (owner.curve[0] / 4);
            	// Kind 3's bias baseline is 98 in mode 1 and 95 otherwise.
            	if(owner.mode == 1)
            		startValue = 98;
            	else
            		startValue = 95;

            }
            
            // STEP_ONE equals STATE_ADVANCE, so the next update enters the advance branch.
            state = STEP_ONE;

            break;
		case STATE_ADVANCE:
			// advance along the path; the step grows with progress and speed
            if(owner.speed >= 10){
            	// Each progress band sets a tier, and other kinds then grow by 1, 2, 4, 6 or 8
            	// plus speed/30; progress 8 at speed 60 is tier 1 and becomes 8+2+2 = 12. Below
            	// speed 10, tier and bias keep their last values.
            	if(progress <= 5){
            		tier = 0;
            		// Kind 3 does not grow here; it only sets bias, which is zero while the owner
            		// is stopped.
            		if(kind == KIND_THREE)
            			bias = (owner.stopped ? 0 : startValue);
            		else
            			progress += 1 + owner.speed / 30;
            	}else if(progress <= 10){
            		tier = 1;
            		if(kind == KIND_THREE)
            			bias = (owner.stopped ? 0 : (startValue - 5));
            		else
            			progress += 2 + owner.speed / 30;
            	}else if(progress <= 22){
            		tier = 2;
            		if(kind == KIND_THREE)
            			bias = (owner.stopped ? 0 : (startValue - 10));
            		else
            			progress += 4 + owner.speed / 30;
            	}else if(progress <= 34){
            		tier = 3;
            		if(kind == KIND_THREE)
            			bias = (owner.stopped ? 0 : (startValue - 15));
            		else
            			progress += 6 + owner.speed / 30;
            	}else{
            		tier = 4;
            		if(kind == KIND_THREE)
            			bias = (owner.stopped ? 0 : (startValue - 15));
            		else
            			progress += 8 + owner.speed / 30;
            	}
            }
            // On even ticks kind 3 moves by (speed - bias)/5, which can be negative: startValue
            // 95, progress 5 and speed 80 give (80-95)/5 = -3, so progress drops to 2.
            if((KIND_THREE == kind) && (owner.tick%2 == 0))progress += (owner.speed - bias)/5;
            // These bounds keep the curve index in 1..57; outside them the offsets keep their last
            // values.
            if(progress < 58 && progress > 0){
	            if(kind == 0){
	            	// Tier spreads the two kind 0 offsets apart: at level 0, tier 2 moves offsetY
	            	// down and offsetX up by 20 each.
	            	offsetY = 58 - 2 * progress - owner.drift * progress / 6 + owner.lengthStep * (owner.curve[progress] / 4) - OFFSET_TABLE[owner.level] - tier * TIER_MULTIPLIERS[owner.level];
	            	offsetX = 118 + 2 * progress - owner.drift * progress / 6 + owner.lengthStep * (owner.curve[progress] / 4) - OFFSET_TABLE[owner.level] + 5 + tier * TIER_MULTIPLIERS[owner.level];
	            }else if(kind == KIND_ONE){
	            	offsetY = 58 - 2 * progress - owner.drift * progress / 6 + owner.lengthStep * (owner.curve[progress] / 4);
	            }else if(kind == KIND_TWO){
	            	offsetY = 58 - 2 * progress - owner.drift * progress / 6 + owner.lengthStep * (owner.curve[progress] / 4) + 5 + progress * 3 / 2;
	            }else if(kind == KIND_THREE){
	            	offsetY = 58 - 2 * progress - owner.drift * progress / 6 + owner.lengthStep * (owner.curve[progress] / 4) + 10 + progress * 2;
	            }
	    	}
            
            // finish once the path end is reached
            if(kind != KIND_ONE)
            {
	            // Kinds 0 and 2 finish past 54 and kinds 1 and 3 past 64; kind 3 also lowers the
	            // owner's remaining count while it is positive.
	            if(kind != KIND_THREE && progress > 54){
	            	state = 3;
	            }else if(kind == KIND_THREE && progress > 64){
	            	state = 3;
	            	if(owner.remaining > 0) owner.remaining --;
	            }
            }else if(kind == KIND_ONE && progress > 64){
            	state = 3;
            }
            // A kind 3 shot pushed back under 5 also finishes and sets the owner's cooldown to 15.
            if(kind == KIND_THREE && progress < 5){
            	state = 3;
            	owner.cooldown = 15;
            }
		// State 3 is terminal; the advance branch falls through into it with no effect.
		case 3:
			
		}
	}
}
