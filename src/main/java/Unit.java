/**
 * Moves one object by recomputing its vertical position from a progress count and the world's
 * height table, scale, decay and level. update is a state machine: phase 0 sets the start for the
 * object's kind and enters phase 1, which advances progress each call until it sets phase 3, after
 * which update does nothing. Kind 3 moves by world.tick minus a bonus and can fall back.
 */
public class Unit
{   public Unit(Game world, byte kind)
	{
		this.world = world;
		this.kind = kind;
	}
	
	/**
	 * Indexed by world.level, so levels 0 to 4; subtracted from kind 0's positions.
	 */
	static final byte[] penalties = { 35, 35, 35, 35, 35, };
	static final byte kindBasic	= 0;
	static final byte kindRanged	= 1;
	static final byte kindSupport= 2;
	static final byte kindHeavy	= 2;
	static final byte kindFast	= 3;
	static final byte kindSpecial= 3;
	static final byte phaseStart	= 0;
	static final byte phaseMid	= 1;
	static final byte phaseEnd	= 2;
	static final byte phaseIdle	= 0;
	static final byte phaseActive= 1;
	
	Game world;
	byte variant;
	int yPos;
	int progress;
	int bonus;
	int bonusBase;
	byte phase;
	int altY;
	byte kind;
	byte tier;

/**
 * Per level, multiplied by tier to lower kind 0's yPos and raise its altY as it speeds up.
 */
static final byte[] bonusTable =
{
    10, 5, 10, 5, 8
};
void update()
{
    switch(phase)
    {
    case 0:
        tier = 0;
        if(kind == 0)
        {
            progress = 0;
            yPos = 50 + world.scale * (world.heights[0] / 4) - penalties[world.level];
            altY = yPos + 85;
        } else
        if(kind == 1)
        {
            progress = 0;
            yPos = 108 + world.scale * (world.heights[0] / 4);
        } else
        if(kind == 2)
        {
            progress = 5;
            // The remainder keeps the sign of the random value, so pickKind receives -2 to 2.
            variant = (byte)world.pickKind(world.random.nextInt() % 3);
            yPos = 58 + world.scale * (world.heights[0] / 4);
        } else
        if(kind == 3)
        {
            progress = 5;
            yPos = 58 + world.scale * (world.heights[0] / 4);
            if(world.mode == 1)
                bonusBase = 98;
            else
                bonusBase = 85;
        }
        phase = 1;
        break;

    case 1:
        if(world.tick >= 10)
        {
            // From tick 10, tiers are progress up to 5, 10, 22, 34, then beyond; other kinds step
            // by 1, 2, 4, 6 or 8 plus tick / 30, so tick 45 at progress 12 adds 4 + 1 = 5.
            if(progress <= 5)
            {
                tier = 0;
                if(kind == 3)
                    bonus = bonusBase;
                else
                    progress += 1 + world.tick / 30;
            } else
            if(progress <= 10)
            {
                tier = 1;
                if(kind == 3)
                    bonus = bonusBase - 5;
                else
                    progress += 2 + world.tick / 30;
            } else
            if(progress <= 22)
            {
                tier = 2;
                if(kind == 3)
                    bonus = bonusBase - 10;
                else
                    progress += 4 + world.tick / 30;
            } else
            if(progress <= 34)
            {
                tier = 3;
                if(kind == 3)
                    bonus = bonusBase - 15;
                else
                    progress += 6 + world.tick / 30;
            } else
            {
                tier = 4;
                if(kind == 3)
                    bonus = bonusBase - 15;
                else
                    progress += 8 + world.tick / 30;
            }
        }
        // Kind 3 moves on even frames by (tick - bonus) / 5, truncated toward zero: bonus 85 and
        // tick 95 add 2, tick 80 subtracts 1. Before tick 10, bonus keeps its prior value, 0 at
        // first.
        if(kind == 3 && world.frame % 2 == 0)
            progress += (world.tick - bonus) / 5;

        // Only progress 1 to 57 is recomputed. yPos starts from 58 - 2p - decay * p / 6 plus scale
        // times a quarter of heights[p]; kind 0's altY adds 2p instead.
        if(progress < 58 && progress > 0)
        {
            if(kind == 0)
            {
                yPos = (58 - 2 * progress - (world.decay * progress) / 6) + world.scale * (world.heights[progress] / 4) - penalties[world.level] - tier * bonusTable[world.level];
                altY = 118 + 2 * progress - (world.decay * progress) / 6 + world.scale * (world.heights[progress] / 4) - penalties[world.level] + 5 + tier * bonusTable[world.level];
			} else if (kind == 1)
			{
                yPos = (58 - 2 * progress - (world.decay * progress) / 6) + world.scale * (world.heights[progress] / 4);
			} else if (kind == 2)
			{
                yPos = (58 - 2 * progress - (world.decay * progress) / 6) + world.scale * (world.heights[progress] / 4) + 5 + (3 * progress) / 2;
			} else if (kind == 3)
			{
                yPos = (58 - 2 * progress - (world.decay * progress) / 6) + world.scale * (world.heights[progress] / 4) + 10 + (2 * progress);
			}
		 }
        if(kind != 1)
        {
            // Kind 3 ends at the top too, and costs one life there.
            if(kind != 3 && progress > 54)
                phase = 3;
            else
            if(kind == 3 && progress > 64)
            {
                phase = 3;
                if(world.lives > 0)
                    world.lives--;
            }
        } else
        if(kind == 1 && progress > 64)
            phase = 3;
        // Tested after the top checks, so kind 3 dropping below its starting 5 ends here and sets
        // world.exitTimer to 15.
        if(kind == 3 && progress < 5)
        {
            phase = 3;
            world.exitTimer = 15;
        }
        break;

    }
}

}
