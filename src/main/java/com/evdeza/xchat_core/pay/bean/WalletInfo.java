/*
 * Wallet balances for one uid that can be passed between Android components as a Parcel.
 * writeToParcel and the Parcel constructor move all seven fields in the same fixed order, and
 * CREATOR is what the platform calls to rebuild an instance or an array of them.
 */
package com.evdeza.xchat_core.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WalletInfo implements Parcelable {
    public long uid;
    public double goldNum;
    public double diamondNum;
    public double depositNum;
    public int amount;
    public double chargeGoldNum;
    public double nobleGoldNum;

    /**
     * Leaves every number at zero, for code that fills the public fields directly or through the
     * setters.
     */
    public WalletInfo() {
    }

    public int getAmount() {
        return amount;
    }

    public double getDiamondNum() {
        return diamondNum;
    }

    public double getGoldNum() {
        return goldNum;
    }

    public long getUid() {
        return uid;
    }

    public void setDepositNum(double depositNum) {
        this.depositNum = depositNum;
    }

    public void setDiamondNum(double diamondNum) {
        this.diamondNum = diamondNum;
    }

    public void setGoldNum(double goldNum) {
        this.goldNum = goldNum;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the reads in the Parcel constructor exactly. Adding, removing or
     * reordering a field on one side only shifts every later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.uid);
        dest.writeDouble(this.goldNum);
        dest.writeDouble(this.diamondNum);
        dest.writeDouble(this.depositNum);
        dest.writeInt(this.amount);
        dest.writeDouble(this.chargeGoldNum);
        dest.writeDouble(this.nobleGoldNum);
    }

    protected WalletInfo(Parcel in) {
        this.uid = in.readLong();
        this.goldNum = in.readDouble();
        this.diamondNum = in.readDouble();
        this.depositNum = in.readDouble();
        this.amount = in.readInt();
        this.chargeGoldNum = in.readDouble();
        this.nobleGoldNum = in.readDouble();
    }

    public static final Creator<WalletInfo> CREATOR = new Creator<WalletInfo>() {
        @Override
        public WalletInfo createFromParcel(Parcel source) {
            return new WalletInfo(source);
        }

        @Override
        public WalletInfo[] newArray(int size) {
            return new WalletInfo[size];
        }
    };
}
