/*
 * Pair of time sections serialized back to back as 16 bytes, eight per RL_DadTimeSetion_S.
 */
package com.rd.homempaj.network;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class RL_DadDaySection_S
{
    private RL_DadTimeSetion_S[] mTimeSection;

    /**
     * Fills both slots so that writeObject and readObject can call into them without a null check.
     */
    public RL_DadDaySection_S()
    {
        mTimeSection = new RL_DadTimeSetion_S[2];
        for (int i = 0; i < 2; ++i)
        {
            mTimeSection[i] = new RL_DadTimeSetion_S();
        }
    }

    public RL_DadTimeSetion_S[] getmTimeSection()
    {
        return mTimeSection;
    }

    /**
     * A replacement array must hold at least two non-null entries, since only indexes 0 and 1 are
     * written or read.
     */
    public void setmTimeSection(RL_DadTimeSetion_S[] mTimeSection)
    {
        this.mTimeSection = mTimeSection;
    }


    public void writeObject(final DataOutput out) throws IOException
    {
        mTimeSection[0].writeObject(out);
        mTimeSection[1].writeObject(out);
    }

    public void readObject(final DataInput in) throws IOException
    {
        mTimeSection[0].readObject(in);
        mTimeSection[1].readObject(in);
    }




}
