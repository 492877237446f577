/*
 * Parses the device-list reply: a status int, a record count, then, only when status is 0, that
 * many DevRegInfo records. Each record is inserted into the shared DeviceList singleton as soon as
 * it is read.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.data.DeviceList;

import java.io.DataInput;
import java.io.IOException;

public class CMSGetDevInfoResponse extends Response {
    private int mStatus;
    private int mRecordNum;

    public int getmStatus() {
        return mStatus;
    }

    public void setmStatus(int mStatus) {
        this.mStatus = mStatus;
    }


    public int getmRecordNum() {
        return mRecordNum;
    }

    public void setmRecordNum(int mRecordNum) {
        this.mRecordNum = mRecordNum;
    }

    public void readObject(DataInput in) throws IOException {
        super.readObject(in);
        mStatus = in.readInt();
        mRecordNum = in.readInt();
        // For a nonzero status, the count is kept but no records are read or inserted. A zero or
        // negative count inserts nothing. Records are added to whatever DeviceList already holds;
        // nothing is cleared here.
        if (mStatus == 0) {
            for (int i = 0; i < mRecordNum; i++) {
                DevRegInfo devRegInfo = new DevRegInfo();
                devRegInfo.readObject(in);
                DeviceList.getInstance().insert(devRegInfo);
            }
        }
    }

    @Override
    public String toString() {
        return "CMSLoginResponse{" +
                "status=" + mStatus +
                "recordnum="+mRecordNum+"}";
    }
}
