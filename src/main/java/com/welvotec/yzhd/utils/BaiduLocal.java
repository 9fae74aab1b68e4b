/*
 * Wraps a Baidu LocationClient that reports fixes to an optional Handler. The constructor builds
 * the client and registers the inner listener, startLocation applies the default options and
 * starts the client, and getLocation also asks for a fix. Each callback copies the BDLocation into
 * the single LocationInfo in mLastInfo and posts it as msg.obj with what set to LOCAL_SUCCESS, or
 * posts LOCAL_ERROR for a null location. getLocationInfo returns that same object, so Handler
 * messages and direct reads share one mutable record.
 */
package com.welvotec.yzhd.utils;

import android.app.Application;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 模块说明: 百度定位
 */
public class BaiduLocal {

   /**
    * Values placed in Message.what: 0 when the location is null, 1 when mLastInfo was filled.
    */
   public static final int LOCAL_ERROR   = 0;
   public static final int LOCAL_SUCCESS = LOCAL_ERROR + 1;

   private Application    mApplication  = null;
   private Handler        mHandler      = null;

   private LocationClient mLocationClient = null;
   private LocationListenner mLocationListenner = new LocationListenner();
   private boolean  mIsSetOption = false;
   /**
    * One instance, overwritten on every callback and never replaced, so a receiver that keeps it
    * sees later fixes; fields set for only one location type keep values from earlier fixes of
    * that type.
    */
   private LocationInfo mLastInfo = new LocationInfo();

   public BaiduLocal(Application application, Handler handler) {
      this.mApplication = application;
      this.mHandler = handler;
      mLocationClient = new LocationClient(mApplication);
      mLocationClient.registerLocationListener(mLocationListenner);
   }

   public void startLocation() {
      // While mIsSetOption is false the default options are applied before start, so the client
      // starts with the GPS, coordinate and interval settings below.
      if (!mIsSetOption) {
         setLocationDefaultOption();
      }
      // The isStarted guard keeps a repeated call from starting the client twice.
      if (!mLocationClient.isStarted()) {
         mLocationClient.start();
      }
   }

   public void stopLocation() {
      if (mLocationClient.isStarted()) {
         mLocationClient.stop();
      }
   }

   /**
    * Returns nothing: the requested fix arrives later through onReceiveLocation and the Handler.
    */
   public void getLocation() {
      startLocation();
      mLocationClient.requestLocation();
   }

   public LocationInfo getLocationInfo() {
      return mLastInfo;
   }

   public void setLocationDefaultOption() {
      LocationClientOption option = new LocationClientOption();
      option.setOpenGps(true);                             //打开GPS
      option.setCoorType("bd09ll");                        //设置返回的定位结果坐标系
      option.setServiceName("com.baidu.location.service_v2.9");
      option.setAddrType("all");                           //返回地址信息
      option.setScanSpan(10000);                           //定位请求间隔(毫秒)
      option.disableCache(true);                           //禁止启用缓存定位
      option.setPriority(1);                               //GPS优先
      mLocationClient.setLocOption(option);
   }

   public class LocationListenner implements BDLocationListener {
      @Override
      public void onReceiveLocation(BDLocation bdLocation) {
         // A null location leaves mLastInfo unchanged and sends LOCAL_ERROR with no obj.
         if (bdLocation == null) {
            if (mHandler != null) {
               Message msg = new Message();
               msg.what = LOCAL_ERROR;
               mHandler.sendMessage(msg);
            }
            return;
         }
         mLastInfo.time = bdLocation.getTime();
         mLastInfo.type = bdLocation.getLocType();
         mLastInfo.latitude = bdLocation.getLatitude();
         mLastInfo.longitude = bdLocation.getLongitude();
         mLastInfo.radius = bdLocation.getRadius();
         // GPS fixes set only speed and satellite count, network fixes set only the address parts,
         // and any other type sets neither group.
         if (bdLocation.getLocType() == BDLocation.TypeGpsLocation) {
            mLastInfo.speed = bdLocation.getSpeed();
            mLastInfo.satellite = bdLocation.getSatelliteNumber();
         }else if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
            mLastInfo.province = bdLocation.getProvince();
            mLastInfo.city = bdLocation.getCity();
            mLastInfo.district = bdLocation.getDistrict();
            mLastInfo.address = bdLocation.getAddrStr();
         }
         // The version comes from the client, not from the location.
         mLastInfo.version = mLocationClient.getVersion();
         mLastInfo.change = bdLocation.isCellChangeFlag();
         // Without a Handler the record is still updated, so callers can poll getLocationInfo
         // instead.
         if (mHandler == null) {
            return;
         }
         Message msg = new Message();
         msg.what = LOCAL_SUCCESS;
         msg.obj = mLastInfo;
         mHandler.sendMessage(msg);
      }
   }

   /**
    * 定位结果
    */
   public class LocationInfo {
      public String time;           //当前时间
      public int    type;           //定位类型
      public double latitude;       //纬度信息
      public double longitude;      //经度信息
      public float  radius;         //精度半径
      public float  speed;          //速度(仅在定位方式为GPS定位时设置)
      public int    satellite;      //卫星数(仅在定位方式为GPS定位时设置)
      public String province;       //省份(仅在定位方式为网络定位时设置)
      public String city;           //城市(仅在定位方式为网络定位时设置)
      public String district;       //地区(仅在定位方式为网络定位时设置)
      public String address;        //地址信息(仅在定位方式为网络定位时设置)
      public String version;        //版本
      public boolean change;        //基站是否改变
   }
}
