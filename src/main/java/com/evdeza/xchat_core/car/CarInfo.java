/*
 * Holds one car entry as read from JSON: identity, prices, image, effect, noble id, ownership
 * flags and a status code. Identity is the car id alone, so equals and hashCode let collections
 * treat two entries with the same id as one, whatever their other fields hold. toMap exports only
 * the name, under the CAR_NAME key.
 */
package com.evdeza.xchat_core.car;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CarInfo implements Serializable{
	public static final String CAR_NAME = "carName";
	/**
	 * 无效
	 */
	public static final int STATUS_INVALID = 0;
	/**
	 * 已下架
	 */
	public static final int STATUS_OFF_SHELF = 1;
	/**
	 * 已过期
	 */
	public static final int STATUS_OUT_OF_DATE = 2;
	/**
	 * 用户可以使用
	 */
	public static final int STATUS_USER_CAN_USE = 3;
    @SerializedName("id")
    private int carId;
    /**
     * The JSON key expireDate fills remainingDay; when the key is absent the -1 initializer stays,
     * as does the -1 of days.
     */
    @SerializedName("expireDate")
    private int remainingDay = -1;
    private int days = -1;
    private long price;
    private long renewPrice;
    private String name;
    private String pic;
    /**
     * 爵位id
     */
    private int nobleId;
    /**
     * Stored as a byte; isUsing reports true only for the value 1, so 0, 2 or any other value
     * reads as not in use.
     */
    private byte using;
    @SerializedName("effect")
    private String effect;
    private boolean isGive;//是否是赠送的
//  3-用户可以使用，2已过期，1已下架，0无效
    public int status = STATUS_INVALID;
    
    @Override
	public boolean equals(Object obj) {
    	if (this == obj) {
			return true;
		}
		if (obj != null && CarInfo.class == obj.getClass()) {
			CarInfo other = (CarInfo) obj;
			return carId == other.carId;
		}
    	return false;
    }
    
    @Override
	public int hashCode() {
    	return carId;
    }

	public int getCarId() {
		return carId;
	}

	public long getPrice() {
		return price;
	}

	public long getRenewPrice() {
		return renewPrice;
	}

	public String getName() {
		return name;
	}

	/**
	 * 获取图片
	 */
	public String getPic() {
		return pic;
	}

	public boolean isUsing() {
		return using == 1;
	}

	public int getDays() {
		return days;
	}

	public int getRemainingDay() {
		return remainingDay;
	}

	public String getEffect() {
		return effect;
	}
	
	/**
	 * 获取爵位
	 */
	public int getNobleId() {
		return nobleId;
	}
	
	/**
	 * 赠送
	 */
	public boolean isGive() {
		return isGive;
	}

	public void setCarId(int carId) {
		this.carId = carId;
	}

	public void setRemainingDay(int remainingDay) {
		this.remainingDay = remainingDay;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public void setPrice(long price) {
		this.price = price;
	}

	public void setRenewPrice(long renewPrice) {
		this.renewPrice = renewPrice;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setUsing(byte using) {
		this.using = using;
	}

	public void setEffect(String effect) {
		this.effect = effect;
	}

	public void setNobleId(int nobleId) {
		this.nobleId = nobleId;
	}

	public void setGive(boolean isGive) {
		this.isGive = isGive;
	}
	
	/**
	 * Writes the name of the passed carInfo, not of this instance, into map, creating a new
	 * HashMap when map is null; an existing CAR_NAME entry is overwritten and the same map is
	 * returned.
	 */
	public Map<String, Object> toMap(Map<String, Object> map,CarInfo carInfo){
		if(null == map){
			map = new HashMap<String, Object>();
		}
		map.put(CAR_NAME, carInfo.getName());
		return map;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	

}
