/*
 * Manages user profiles against an HTTP user service: it fetches, searches, updates and
 * batch-loads profiles, writes each result into the shared UserInfoCacheManager, and reports
 * outcomes to IUserClient listeners through notifyClients by callback name. Requests run on the io
 * scheduler and deliver on the Android main thread, so currentUserInfo and the batch maps are only
 * touched there. A login event from the auth core triggers updateCurrentUserInfo, which keeps
 * currentUserInfo in step with the server. Batch lookups return cached entries at once, then fetch
 * the misses in chained chunks of 50 into the same LinkedHashMap and notify once the last chunk
 * arrives. Some methods return Rx Singles instead of notifying listeners.
 */
package com.evdeza.xchat_core.user;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evdeza.papa.libcommon.net.http.ServiceFactory;
import com.evdeza.xchat_core.OldHttpObserver;
import com.evdeza.xchat_core.auth.AccountInfo;
import com.evdeza.xchat_core.auth.IAuthClient;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.bean.response.RequestError;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.bean.response.result.GiftWallListResult;
import com.evdeza.xchat_core.bean.response.result.UserListResult;
import com.evdeza.xchat_core.bean.response.result.UserResult;
import com.evdeza.xchat_core.manager.UserInfoCacheManager;
import com.evdeza.xchat_core.noble.NobleUtil;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.BaseCore;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.evdeza.xchat_framework.util.util.StringUtils;

import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.GET;
import retrofit2.http.Field;

/**
 * <p> 个人中心模块.</p>
 *
 */
public class UserCoreImpl extends BaseCore implements IUserCore {

  private static final String TAG = "UserCoreImpl";

  /**
   * The type value that routes batch results to the "...Attention" callbacks; any other value
   * passed as type routes them to the "...Home" callbacks.
   */
  public static final int TYPE_ATTENTION = 2;

  /**
   * Retrofit proxy built once in the constructor; getConfigInfo and both getUserInfo overloads
   * build a fresh proxy from ServiceFactory instead.
   */
  private final Api api;

  /**
   * The logged-in user's profile as last accepted from the server, set by updateCurrentUserInfo
   * (only when nick and avatar are both present) and by the complete and update requests; null
   * until one of these succeeds.
   */
  private UserInfo currentUserInfo;


  public UserCoreImpl() {
    api = ServiceFactory.create(Api.class);
    // Registers this instance with CoreManager so it can receive auth notifications such as the
    // one handled by onLogin.
    CoreManager.addClient(this);
  }

  /**
   * Puts a non-null profile into the shared cache; unlike saveCache it applies no uid check.
   */
  private void addUserInfo(UserInfo userInfo) {
    if (userInfo == null) {
      return;
    }
    UserInfoCacheManager.getInstance()
        .putUserInfo(userInfo);
  }

  /**
   * Whole-string match against digits only, e.g. "8801" gives true and "88a1" gives false; the
   * pattern is compiled on every call.
   */
  public boolean isNumeric(String str) {
    Pattern pattern = Pattern.compile("[0-9]*");
    return pattern.matcher(str).matches();
  }

  /**
   * Refreshes the logged-in user's profile from the server. A profile with both nick and avatar is
   * cached, stored in currentUserInfo and sent as onCurrentUserInfoUpdate; one missing either
   * field only triggers onNeedCompleteInfo and leaves the cache and currentUserInfo unchanged.
   */
  private void updateCurrentUserInfo(long uid) {
    api.requestUserInfo(String.valueOf(uid))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new OldHttpObserver<UserResult>() {
          @Override
          public void onFail(RequestError error) {
            // A failure is reported only while no usable current profile exists, so a failed
            // refresh after a good profile stays silent.
            if (currentUserInfo == null
                || StringUtils.isEmpty(currentUserInfo.getNick())
                || StringUtils.isEmpty(currentUserInfo.getAvatar())) {
              notifyClients(IUserClient.class, "onCurrentUserInfoUpdateFail",
                  error.getErrorStr());
            }
          }

          @Override
          public void onSuccess(UserResult userResult) {
            if (userResult.isSuccess()) {
              UserInfo userInfo = userResult.getData();
              // Nick and avatar are the fields that decide whether the profile counts as complete;
              // the return skips caching entirely.
              if (StringUtils.isEmpty(userInfo.getNick())
                  || StringUtils.isEmpty(userInfo.getAvatar())) {
                notifyClients(IUserClient.class, "onNeedCompleteInfo");
                return;
              }
              // Caching before assigning and notifying means listeners that read the cache during
              // onCurrentUserInfoUpdate already see the new data.
              saveCache(uid, userResult.getData());
              currentUserInfo = userResult.getData();
              notifyClients(IUserClient.class, "onCurrentUserInfoUpdate",
                  userResult.getData());
            } else {
              if (currentUserInfo == null
                  || StringUtils.isEmpty(currentUserInfo.getNick())
                  || StringUtils.isEmpty(currentUserInfo.getAvatar())) {
                notifyClients(IUserClient.class, "onCurrentUserInfoUpdateFail",
                    userResult.getMessage());
              }
            }
          }
        });
  }

  /**
   * Guard shared by every success path: skips uid <= 0 or a null profile. The uid is only checked;
   * putUserInfo receives the profile alone.
   */
  private void saveCache(long uid, UserInfo userInfo) {
    if (uid > 0 && userInfo != null) {
      UserInfoCacheManager.getInstance().putUserInfo(
          userInfo);
    }
  }

  /**
   * 从缓存中获取当前登录用户的信息
   */
  @Nullable
  @Override
  public UserInfo getCacheLoginUserInfo() {
    // Goes through getCacheUserInfoByUid(uid, false), so a cache miss also starts a background
    // fetch whose result arrives via onRequestUserInfo.
    long loginUid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
    return getCacheUserInfoByUid(loginUid);
  }

  /**
   * Returns at once with the cached profiles in input order; misses are fetched in the background,
   * added to this same map and announced through onRequestUserInfoMap. Example: uids [1, 2, 3]
   * with only 2 cached returns {2}, requests [1, 3], and the callback later carries {2, 1, 3}.
   */
  @Override
  public LinkedHashMap<Long, UserInfo> getCacheThenServerUserInfoMapByUidList(List<Long> uidList) {
    if (uidList == null || uidList.size() < 1) {
      return new LinkedHashMap<>();
    }
    LinkedHashMap<Long, UserInfo> userInfoLinkedHashMap = new LinkedHashMap<>();
    ArrayList<Long> needToQueryUidList = new ArrayList<>();
    final int length = uidList.size();
    for (int i = 0; i < length; i++) {
      Long uid = uidList.get(i);
      // The cache is keyed by the uid's decimal string.
      UserInfo userInfo = UserInfoCacheManager.getInstance().getHttpCacheUserInfo(
          String.valueOf(uid));
      if (userInfo != null) {
        userInfoLinkedHashMap.put(uid, userInfo);
      }
      if (userInfo == null) {
        needToQueryUidList.add(uid);
      }
    }
    // When every uid was cached, the empty query list makes this call notify onRequestUserInfoMap
    // synchronously before the map is returned.
    this.requestUserInfoMapByUidList(needToQueryUidList, userInfoLinkedHashMap);
    return userInfoLinkedHashMap;
  }

  /**
   * 从缓存中获取用户信息
   *
   * @param uid 用户id
   * @return 用户信息
   */
  @Nullable
  @Override
  public UserInfo getCacheUserInfoByUid(long uid) {
    return getCacheUserInfoByUid(uid, false);
  }

  /**
   * Emits the response's data string, or an error when data is null. observeOn comes before
   * flatMap, so this check runs on the main thread.
   */
  @Override
  public Single<String> getConfigInfo() {
    return ServiceFactory.create(Api.class).getConfigInfo()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .flatMap((Function<ServiceResult<String>, SingleSource<? extends String>>) result -> {
          String data = result.getData();
          if (data == null) {
            return Single.error(
                new Exception("服务器返回的data字段为空"));
          }
          return Single.just(data);
        });
  }


  /**
   * Cache-first lookup: uid <= 0 fails immediately; without the force flag a cached key is served
   * with no network call. A server fetch completes the noble fields, caches the profile, notifies
   * onRequestUserInfo and then emits it.
   */
  @Override
  public Single<UserInfo> getUserInfo(long uid, boolean isForceQueryServerNewer) {
    if (uid <= 0L) {
      return Single.error(
          new Exception("uid不合法"));
    }
    if (!isForceQueryServerNewer
        && UserInfoCacheManager.getInstance().isContainsKey(String.valueOf(uid))) {
      UserInfo userInfo = UserInfoCacheManager.getInstance().getHttpCacheUserInfo(
          String.valueOf(uid));
      return Single.just(userInfo);
    } else {
      return
          ServiceFactory.create(Api.class).requestUserInfo(String.valueOf(uid))
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .flatMap((Function<UserResult, SingleSource<? extends UserInfo>>) result -> {
                UserInfo userInfo = result.getData();
                if (userInfo == null) {
                  return Single.error(new Exception(
                      "服务器返回的userInfo字段为空"));
                }
                // Filled before caching so the cached copy and the notified copy both carry the
                // completed noble data.
                NobleUtil.setCompletedNobleInfo(userInfo);
                saveCache(uid, userInfo);
                notifyClients(IUserClient.class, "onRequestUserInfo",
                    userInfo);
                // Writes the same profile into the cache a second time, this time without the uid
                // guard of saveCache.
                addUserInfo(userInfo);
                return Single.just(userInfo);
              });
    }
  }

  @CoreClient(coreClientClass = IAuthClient.class)
  public void onLogin(AccountInfo accountInfo) {
    // Each login refreshes the profile of the uid that just logged in.
    updateCurrentUserInfo(accountInfo.getUid());
  }

  @Override
  public void requestAddPhoto(String photoStr) {
    // Ticket and uid come from the auth core at call time, so this assumes a logged-in user.
    String ticket = CoreManager.getCore(IAuthCore.class).getTicket();
    final long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
    api.addPhoto(ticket, photoStr, String.valueOf(uid))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new OldHttpObserver<ServiceResult>() {
          @Override
          public void onFail(RequestError error) {
            notifyClients(IUserClient.class, "onRequestAddPhotoFaith",
                error.getErrorStr());
          }

          @Override
          public void onSuccess(ServiceResult serviceResult) {
            if (serviceResult == null || !serviceResult.isSuccess()) {
              notifyClients(IUserClient.class, "onRequestAddPhotoFaith",
                  serviceResult.getMessage());
            } else {
              // The refresh is asynchronous: onRequestAddPhoto fires before the refreshed profile
              // arrives through onCurrentUserInfoUpdate.
              updateCurrentUserInfo(uid);
              notifyClients(IUserClient.class, "onRequestAddPhoto");
            }
          }
        });
  }

  @Override
  public void requestCompleteUserInfo(UserInfo userInfo, String channel, String spid, String chnl) {
    if (StringUtils.isEmpty(String.valueOf(userInfo.getUid()))) {
      return;
    }
    String ticket = CoreManager.getCore(IAuthCore.class).getTicket();
    String birth = !StringUtils.isEmpty(userInfo.getBirthStr()) ? String.valueOf(userInfo.getBirthStr())
        : null;
    String nick = !StringUtils.isEmpty(userInfo.getNick()) ? userInfo.getNick()
        : null;
    String avatar = !StringUtils.isEmpty(userInfo.getAvatar()) ? userInfo.getAvatar()
        : null;
    String gender = userInfo.getGender() > 0 ? String.valueOf(userInfo.getGender())
        : null;
    String shareChannel = StringUtils.isEmpty(channel) ? null : channel;
    String shareUid = StringUtils.isEmpty(spid) ? null : spid;
    String roomUid = null;
    // Only an all-digit chnl is sent as roomUid, e.g. "8801" is sent while "abc" is dropped.
    if (!StringUtils.isEmpty(chnl) && isNumeric(chnl)) {
      roomUid = chnl;
    }
    // Positional arguments follow Api.updateUserInfo: signture, userVoice, voiceDura, region and
    // userDesc are null and emotion is 0.
    api.updateUserInfo(ticket, String.valueOf(userInfo.getUid()), birth, nick, avatar, gender,
        shareChannel, shareUid, roomUid, null, 0, null, null, null, null)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new OldHttpObserver<UserResult>() {
          @Override
          public void onFail(RequestError error) {
            // Listeners get fixed text here, not the error's own message.
            notifyClients(IUserClient.class,
                "onCurrentUserInfoCompleteFaith",
                "网络异常");
          }

          @Override
          public void onSuccess(UserResult response) {
            if (response == null || !response.isSuccess()) {
              notifyClients(IUserClient.class,
                  "onCurrentUserInfoCompleteFaith",
                  response.getMessage());
            } else {
              // The server's returned profile, not the argument, becomes currentUserInfo;
              // listeners get onCurrentUserInfoUpdate first, then onCurrentUserInfoComplete.
              UserInfo userInfo = response.getData();
              saveCache(userInfo.getUid(), userInfo);
              currentUserInfo = userInfo;
              notifyClients(IUserClient.class, "onCurrentUserInfoUpdate",
                  response.getData());
              notifyClients(IUserClient.class, "onCurrentUserInfoComplete",
                  response.getData());
            }
          }
        });
  }

  @Override
  public void requestDeletePhoto(long photoId) {
    String ticket = CoreManager.getCore(IAuthCore.class).getTicket();
    // Captured as final so the success callback can refresh the same user after the request
    // completes.
    final long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
    api.deletePhoto(ticket, String.valueOf(uid), String.valueOf(photoId))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new OldHttpObserver<ServiceResult>() {
          @Override
          public void onFail(RequestError error) {
            notifyClients(IUserClient.class, "onRequestDeletePhotoFaith",
                error.getErrorStr());
          }

          @Override
          public void onSuccess(ServiceResult serviceResult) {
            if (serviceResult == null || !serviceResult.isSuccess()) {
              notifyClients(IUserClient.class, "onRequestDeletePhotoFaith",
                  serviceResult.getMessage());
            } else {
              updateCurrentUserInfo(uid);
              // Listeners receive the deleted photo id, sent to the server as pid.
              notifyClients(IUserClient.class, "onRequestDeletePhoto", photoId);
            }
          }
        });
  }

  /**
   * Like requestCompleteUserInfo but with the profile-text fields: empty strings and voiceDura <=
   * 0 become null and are omitted. emotion is an int, so it is always sent.
   */
  @Override
  public void requestUpdateUserInfo(UserInfo userInfo) {
    if (StringUtils.isEmpty(String.valueOf(userInfo.getUid()))) {
      return;
    }
    String ticket = CoreManager.getCore(IAuthCore.class).getTicket();
    String birth = !StringUtils.isEmpty(userInfo.getBirthStr()) ? String.valueOf(userInfo.getBirthStr())
        : null;
    String nick = !StringUtils.isEmpty(userInfo.getNick()) ? userInfo.getNick()
        : null;
    String signture = !StringUtils.isEmpty(userInfo.getSignture()) ? userInfo.getSignture()
        : null;
    String userVoice = !StringUtils.isEmpty(userInfo.getUserVoice()) ? userInfo.getUserVoice()
        : null;
    String voiceDura = userInfo.getVoiceDura() > 0 ? String.valueOf(userInfo.getVoiceDura())
        : null;
    String avatar = !StringUtils.isEmpty(userInfo.getAvatar()) ? userInfo.getAvatar()
        : null;
    String region = !StringUtils.isEmpty(userInfo.getRegion()) ? userInfo.getRegion()
        : null;
    String userDesc = !StringUtils.isEmpty(userInfo.getUserDesc()) ? userInfo.getUserDesc()
        : null;
    String gender = userInfo.getGender() > 0 ? String.valueOf(userInfo.getGender())
        : null;
    // shareChannel, shareUid and roomUid are null here, so they are never sent on a plain update.
    api.updateUserInfo(ticket, String.valueOf(userInfo.getUid()), birth, nick, avatar, gender, null,
        null, null, signture,
        userInfo.getEmotionState(), userVoice, voiceDura, region, userDesc)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new OldHttpObserver<UserResult>() {
          @Override
          public void onFail(RequestError error) {
            notifyClients(IUserClient.class, "onRequestUserInfoUpdateError",
                error.getErrorStr());
          }

          @Override
          public void onSuccess(UserResult response) {
            if (response == null || !response.isSuccess()) {
              notifyClients(IUserClient.class, "onRequestUserInfoUpdateError",
                  response.getMessage());
            } else {
              UserInfo userInfo = response.getData();
              saveCache(userInfo.getUid(), userInfo);
              currentUserInfo = userInfo;
              // Caches and stores the server copy, then updateUserInfo fires
              // onCurrentUserInfoUpdate followed by onRequestUserInfoUpdate.
              updateUserInfo(response.getData());
            }
          }
        });
  }

  /**
   * 请求礼物墙
   */
  @Override
  public void requestUserGiftWall(long uid, int orderType) {
    // uid and orderType travel as query strings; a successful result hands its data to
    // onRequestGiftWall.
    api.giftWall(String.valueOf(uid), String.valueOf(orderType))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new OldHttpObserver<GiftWallListResult>() {
          @Override
          public void onFail(RequestError error) {
            notifyClients(IUserClient.class, "onRequestGiftWallFail",
                error.getErrorStr());
          }

          @Override
          public void onSuccess(GiftWallListResult giftWallListResult) {
            if (giftWallListResult != null && giftWallListResult.isSuccess()) {
              notifyClients(IUserClient.class, "onRequestGiftWall",
                  giftWallListResult.getData());
            } else {
              notifyClients(IUserClient.class, "onRequestGiftWallFail",
                  giftWallListResult.getMessage());
            }
          }

        });
  }

  /**
   * Fire-and-forget fetch of any user's profile: uid <= 0 is dropped with no callback. Success
   * completes noble info, caches and notifies onRequestUserInfo; currentUserInfo is never touched
   * here.
   */
  @Override
  public void requestUserInfo(long uid) {
    if (uid <= 0L) {
      return;
    }
    api.requestUserInfo(String.valueOf(uid))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new OldHttpObserver<UserResult>() {
          @Override
          public void onFail(RequestError error) {
            notifyClients(IUserClient.class, "onRequestUserInfoError",
                error.getErrorStr());
          }

          @Override
          public void onSuccess(UserResult userResult) {
            if (userResult != null) {
              if (userResult.isSuccess()) {
                UserInfo userInfo = userResult.getData();
                NobleUtil.setCompletedNobleInfo(userInfo);
                saveCache(uid, userInfo);
                notifyClients(IUserClient.class, "onRequestUserInfo",
                    userInfo);
              } else {
                notifyClients(IUserClient.class, "onRequestUserInfoError",
                    userResult.getMessage());
              }
            } else {
              notifyClients(IUserClient.class, "onRequestUserInfoError",
                  userResult.getMessage());
            }
          }
        });
  }


  /**
   * 搜索用户
   *
   * @param keyword
   * @param pageSize
   * @param pageNumber
   */
  @Override
  public void searchUserInfo(String keyword, int pageSize, int pageNumber) {
    // pageSize and pageNumber are sent as pageSize and pageNo; a null result produces no callback
    // at all.
    api.searchUserInfo(keyword, String.valueOf(pageSize), String.valueOf(pageNumber))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new OldHttpObserver<UserResult>() {
          @Override
          public void onFail(RequestError error) {
            notifyClients(IUserClient.class, "onSearchUserInfoFail",
                error.getErrorStr());
          }

          @Override
          public void onSuccess(UserResult userResult) {
            if (userResult != null) {
              if (userResult.isSuccess()) {
                notifyClients(IUserClient.class, "onSearchUserInfo",
                    userResult.getData());
              } else {
                notifyClients(IUserClient.class, "onSearchUserInfoFail",
                    userResult.getMessage());
              }
            }
          }
        });
  }

  /**
   * Only notifies listeners; it neither caches nor changes currentUserInfo, so callers wanting
   * those must do them first.
   */
  @Override
  public void updateUserInfo(UserInfo userInfo) {
    notifyClients(IUserClient.class, "onCurrentUserInfoUpdate", userInfo);
    notifyClients(IUserClient.class, "onRequestUserInfoUpdate", userInfo);
  }

  /**
   * 从缓存中获取用户信息
   *
   * @param uid                用户id
   * @param isForceQueryServer 是否强制请求服务器（缓存中不存在时总会请求）
   * @return 用户信息
   */
  @Override
  public UserInfo getCacheUserInfoByUid(long uid, boolean isForceQueryServer) {
    // Zero returns null with no request. Otherwise the cached value, possibly null or stale, is
    // returned at once, and a miss or a forced refresh sends the server copy later through
    // onRequestUserInfo.
    if (uid == 0) {
      return null;
    }
    UserInfo userInfo = UserInfoCacheManager.getInstance().getHttpCacheUserInfo(
        String.valueOf(uid));
    if (userInfo == null || isForceQueryServer) {
      this.requestUserInfo(uid);
    }
    return userInfo;
  }

  /**
   * Always queries the server: no cache read, no noble completion and no listener callback; the
   * result is cached under the uid the server returns.
   */
  @Override
  public Single<UserInfo> getUserInfo(String uid) {
    if (TextUtils.isEmpty(uid)) {
      return Single.error(new Exception(
          "uid不合法"));
    }
    return
        ServiceFactory.create(Api.class).requestUserInfo(uid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap((Function<UserResult, SingleSource<? extends UserInfo>>) result -> {
              UserInfo userInfo = result.getData();
              if (userInfo == null) {
                return Single.error(new Exception(
                    "服务器返回的userInfo字段为空"));
              }
              saveCache(userInfo.getUid(), userInfo);
              return Single.just(userInfo);
            });
  }

  /**
   * Same cache-then-server flow as the single-argument overload, but the final notification is
   * chosen by type.
   */
  @NonNull
  @Override
  public LinkedHashMap<Long, UserInfo> getCacheThenServerUserInfoMapByUidList(List<Long> uidList,
      int type) {
    if (uidList == null || uidList.size() < 1) {
      return new LinkedHashMap<>();
    }
    LinkedHashMap<Long, UserInfo> userInfoLinkedHashMap = new LinkedHashMap<>();
    ArrayList<Long> needToQueryUidList = new ArrayList<>();
    for (int i = 0; i < uidList.size(); i++) {
      Long uid = uidList.get(i);
      UserInfo userInfo = UserInfoCacheManager.getInstance().getHttpCacheUserInfo(
          String.valueOf(uid));
      if (userInfo != null) {
        userInfoLinkedHashMap.put(uid, userInfo);
      }
      if (userInfo == null) {
        needToQueryUidList.add(uid);
      }
    }
    this.requestUserInfoMapByUidList(needToQueryUidList, userInfoLinkedHashMap, type);
    return userInfoLinkedHashMap;
  }

  /**
   * Fetches uids in chunks of 50, each chunk starting only after the previous one succeeds.
   * Example: 120 uids send 50 with 70 left, then 50 with 20 left, then 20 with 0 left, and only
   * then notify. A failing chunk reports an error and stops; a successful chunk with no data ends
   * without any callback.
   */
  @Override
  public void requestUserInfoMapByUidList(@NonNull List<Long> uidList,
      LinkedHashMap<Long, UserInfo> gotUserInfoMap, int type) {
    if (uidList.size() < 1) {
      // An empty list notifies at once with the passed map, which may be null here.
      if (type == TYPE_ATTENTION) {
        notifyClients(IUserClient.class,
            "onRequestUserInfoMapAttention", gotUserInfoMap);
      } else {
        notifyClients(IUserClient.class, "onRequestUserInfoMapHome",
            gotUserInfoMap);
      }
      return;
    }
    LinkedHashMap<Long, UserInfo> userInfoLinkedHashMap;
    // A null map is replaced by a fresh one sized to the list; otherwise results go into the
    // caller's map.
    if (gotUserInfoMap == null) {
      userInfoLinkedHashMap = new LinkedHashMap<>(uidList.size());
    } else {
      userInfoLinkedHashMap = gotUserInfoMap;
    }
    int listSize = uidList.size();
    int dealNum;
    if (listSize > 50) {
      dealNum = 50;
    } else {
      dealNum = listSize;
    }
    int dealingStartIndex = 0;
    // subList is a view of the caller's list, and each later chunk is a view of a view, so that
    // list must not be structurally changed until the chain ends.
    List<Long> uidListToQuery = uidList.subList(dealingStartIndex, dealNum);
    int leftCountToDeal = listSize - dealNum;
    // Uids are joined with commas, e.g. [7, 8, 9] becomes "7,8,9".
    String link = StringUtils.join(uidListToQuery, ",");
    api.getUserInfoListUrl(link)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new OldHttpObserver<UserListResult>() {
          @Override
          public void onFail(RequestError error) {
            if (type == TYPE_ATTENTION) {
              // The error payload is an empty anonymous object; listeners learn only that the
              // batch failed.
              notifyClients(IUserClient.class,
                  "onRequestUserInfoMapErrorAttention", new Object() {
                  });
            } else {
              notifyClients(IUserClient.class, "onRequestUserInfoErrorHome",
                  new Object() {
                  });
            }
          }

          @Override
          public void onSuccess(UserListResult response) {
            if (response != null && response.isSuccess()) {
              List<UserInfo> data = response.getData();
              if (data == null || data.size() < 1) {
                return;
              }
              // Entries are keyed by the uid in each returned profile, so uids the server omits
              // stay absent and uids already in the map are overwritten.
              for (UserInfo userInfo : data) {
                saveCache(userInfo.getUid(), userInfo);
                userInfoLinkedHashMap.put(userInfo.getUid(), userInfo);
              }
              // leftCountToDeal was fixed before the request, so this decides between the final
              // notification and the next chunk.
              if (leftCountToDeal <= 0) {
                if (type == TYPE_ATTENTION) {
                  notifyClients(IUserClient.class,
                      "onRequestUserInfoMapAttention",
                      userInfoLinkedHashMap);
                } else {
                  notifyClients(IUserClient.class, "onRequestUserInfoMapHome",
                      userInfoLinkedHashMap);
                }
              } else {
                // The next chunk reuses the same map and type, so the final callback carries every
                // chunk's results.
                requestUserInfoMapByUidList(
                    uidList.subList(dealNum, listSize),
                    userInfoLinkedHashMap, type);
              }
            } else {
              if (type == TYPE_ATTENTION) {
                notifyClients(IUserClient.class,
                    "onRequestUserInfoMapErrorAttention",
                    new Object() {
                    });
              } else {
                notifyClients(IUserClient.class, "onRequestUserInfoErrorHome",
                    new Object() {
                    });
              }
            }
          }
        });
  }

  /**
   * Untyped twin of the chunked loader: same 50-per-request chain, reporting through
   * onRequestUserInfoMap and onRequestUserInfoMapError.
   */
  @Override
  public void requestUserInfoMapByUidList(@NonNull List<Long> uidList,
      LinkedHashMap<Long, UserInfo> gotUserInfoMap) {
    if (uidList.size() < 1) {
      // Reached synchronously from getCacheThenServerUserInfoMapByUidList when every uid was
      // cached.
      notifyClients(IUserClient.class, "onRequestUserInfoMap",
          gotUserInfoMap);
      return;
    }
    LinkedHashMap<Long, UserInfo> userInfoLinkedHashMap;
    if (gotUserInfoMap == null) {
      userInfoLinkedHashMap = new LinkedHashMap<>(uidList.size());
    } else {
      userInfoLinkedHashMap = gotUserInfoMap;
    }
    int listSize = uidList.size();
    int dealNum;
    if (listSize > 50) {
      dealNum = 50;
    } else {
      dealNum = listSize;
    }
    int dealingStartIndex = 0;
    List<Long> uidListToQuery = uidList.subList(dealingStartIndex, dealNum);
    int leftCountToDeal = listSize - dealNum;
    String link = StringUtils.join(uidListToQuery, ",");
    api.getUserInfoListUrl(link)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new OldHttpObserver<UserListResult>() {
          @Override
          public void onFail(RequestError error) {
            notifyClients(IUserClient.class, "onRequestUserInfoMapError",
                new Object() {
                });
          }

          @Override
          public void onSuccess(UserListResult response) {
            if (response != null && response.isSuccess()) {
              List<UserInfo> data = response.getData();
              if (data == null || data.size() < 1) {
                return;
              }
              for (UserInfo userInfo : data) {
                saveCache(userInfo.getUid(), userInfo);
                userInfoLinkedHashMap.put(userInfo.getUid(), userInfo);
              }
              if (leftCountToDeal <= 0) {
                notifyClients(IUserClient.class, "onRequestUserInfoMap",
                    userInfoLinkedHashMap);
              } else {
                requestUserInfoMapByUidList(
                    uidList.subList(dealNum, listSize),
                    userInfoLinkedHashMap);
              }
            } else {
              notifyClients(IUserClient.class, "onRequestUserInfoMapError",
                  new Object() {
                  });
            }
          }
        });
  }

  /**
   * Retrofit endpoint definitions; form fields and query values are all strings except emotion.
   */
  private interface Api {

    /**
     * 更新用户信息接口
     */
    @FormUrlEncoded
    @POST("user/update")
    Single<UserResult> updateUserInfo(@Field("ticket") String ticket, @Field("uid") String uid,
        @Field("birth") String birth, @Field("nick") String nick, @Field("avatar") String avatar,
        @Field("gender") String gender,
        @Field("shareChannel") String shareChannel, @Field("shareUid") String shareUid,
        @Field("roomUid") String roomUid,
        @Field("signture") String signture, @Field("emotion") int emotion,
        @Field("userVoice") String userVoice, @Field("voiceDura") String voiceDura,
        @Field("region") String region,
        @Field("userDesc") String userDesc);

    /**
     * Wraps a single string payload in ServiceResult; getConfigInfo unwraps it and rejects a null
     * data field.
     */
    @GET("/ornaments/pic/new")
    Single<ServiceResult<String>> getConfigInfo();

    /**
     * 上传用户图片
     */
    @POST("/photo/upload")
    Single<ServiceResult> addPhoto(@Query("ticket") String ticket, @Query("photoStr") String photoStr,
        @Query("uid") String uid);

    /**
     * 删除用户图片
     */
    @POST("/photo/delPhoto")
    Single<ServiceResult> deletePhoto(@Query("ticket") String ticket, @Query("uid") String uid,
        @Query("pid") String pid);

    /**
     * 查询用户信息
     *
     * @param uid
     */
    @GET("/user/get")
    Single<UserResult> requestUserInfo(@Query("uid") String uid);

    /**
     * 搜索用户
     *
     * @param keyword
     * @param pageSize
     * @param pageNumber
     */
    @GET("/search/user")
    Single<UserResult> searchUserInfo(@Query("key") String keyword,
        @Query("pageSize") String pageSize,
        @Query("pageNo") String pageNumber);

    /**
     * 获取用户信息列表
     *
     * @param uids 用户uid列表，逗号分隔
     */
    @GET("/user/list")
    Single<UserListResult> getUserInfoListUrl(@Query("uids") String uids);


    /**
     * 获取礼物墙
     */
    @GET("/giftwall/get")
    Single<GiftWallListResult> giftWall(@Query("uid") String uid, @Query("orderType") String orderType);
  }
}
