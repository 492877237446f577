/*
 * Builds the paged TongZhi list request: the constructor sets a default page and a fixed payload
 * length, setters supply the user, page window and search filter, and writeObject emits them after
 * the base request.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

import java.io.DataOutput;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class GetTongZhiListRequest extends Request {
    private UserInfo mUserInfo;
    private int mStart;
    private int mCount;
    private NH_SearchTongZhi_S mSearchInfo;

    public GetTongZhiListRequest() {
        mStart = 0;
        // The defaults ask for the first 15 entries, starting at 0.
        mCount = 15;
        // The extra 8 bytes are the two ints mStart and mCount, so changing them never changes the
        // length.
        setLength((short) (NH_SearchTongZhi_S.getSize() + UserInfo.getSize() + 8));
        setCommand(cmd.MSG_CLIENT_GET_TONGZHI_INFO);
    }

    public NH_SearchTongZhi_S getmSearchInfo() {
        return mSearchInfo;
    }

    public void setmSearchInfo(NH_SearchTongZhi_S mSearchInfo) {
        this.mSearchInfo = mSearchInfo;
    }

    public UserInfo getmUserInfo() {
        return mUserInfo;
    }

    public void setmUserInfo(UserInfo mUserInfo) {
        this.mUserInfo = mUserInfo;
    }

    public int getmStart() {
        return mStart;
    }

    public void setmStart(int mStart) {
        this.mStart = mStart;
    }

    public int getmCount() {
        return mCount;
    }

    public void setmCount(int mCount) {
        this.mCount = mCount;
    }

    @Override
    public void writeObject(DataOutput out) throws IOException {
        super.writeObject(out);
        try {
            mUserInfo.writeObject(out);
            // The order on the wire is user, start, count, search, with the paging ints between
            // the two blocks.
            out.writeInt(mStart);
            out.writeInt(mCount);
            mSearchInfo.writeObject(out);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
