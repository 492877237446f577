/*
 * Builds the paged advertisement-list request: the header, the UserInfo, the start and count ints,
 * then the search criteria. The 8 in the constructor's length covers those two ints, so adding a
 * field means changing both writeObject and that sum. The two object setters must be called first;
 * start and count default to 0.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

import java.io.DataOutput;
import java.io.IOException;

public class GetAdvertiseListRequest extends Request {
    private UserInfo mUserInfo;
    private int mStart;
    private int mCount;
    private NH_SearchAdvertise_S mSearchInfo;

    public GetAdvertiseListRequest() {
        setLength((short) (UserInfo.getSize() + 8 + NH_SearchAdvertise_S.getSize()));
        setCommand(cmd.MSG_CLIENT_GET_ADVERTISE_INFO);
    }

    public void setmUserInfo(UserInfo mUserInfo) {
        this.mUserInfo = mUserInfo;
    }

    public void setmSearchInfo(NH_SearchAdvertise_S mSearchInfo) {
        this.mSearchInfo = mSearchInfo;
    }

    public void setmStart(int mStart) {
        this.mStart = mStart;
    }

    public void setmCount(int mCount) {
        this.mCount = mCount;
    }

    @Override
    public void writeObject(DataOutput out) throws IOException {
        super.writeObject(out);
        mUserInfo.writeObject(out);
        out.writeInt(mStart);
        out.writeInt(mCount);
        mSearchInfo.writeObject(out);
    }
}
