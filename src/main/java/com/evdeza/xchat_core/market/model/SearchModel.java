package com.evdeza.xchat_core.market.model;

import com.evdeza.papa.libcommon.net.http.RetrofitServiceFactory;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.market.bean.FansListInfo;
import com.evdeza.xchat_core.user.bean.UserInfo;

import io.reactivex.android.b.b_2;
import io.reactivex.z;

import java.util.List;

import retrofit2.a.e;
import retrofit2.a.q;

/**
 * 搜索中心：搜索用户、关注、粉丝
 */
public class SearchModel {
    /**
     * These paths begin with a slash, unlike the paths in ShoppingModel's Api. All paging values
     * travel as strings, so callers format them.
     */
    interface Api {
        /**
         * This endpoint takes the search term under "key", while the two below use "keyword". Each
         * key has to stay as it is.
         */
        @e("/search/room")
        z<ServiceResult<List<UserInfo>>> searchUsers(@q("uid") String userId, @q("key") String keyWord,
                                                     @q("pageSize") String pageSize, @q("pageNo") String pageNo);

        @e("/fans/following")
        z<ServiceResult<List<UserInfo>>> getAttentions(@q("uid") String userId, @q("keyword") String keyWord,
                                                       @q("pageSize") String pageSize, @q("pageNo") String pageNo);

        @e("/fans/fanslist")
        z<ServiceResult<FansListInfo>> getFansList(@q("uid") String userId, @q("keyword") String keyWord,
                                                   @q("pageSize") String pageSize, @q("pageNo") String pageNo);
    }

    /**
     * One Api proxy per SearchModel, built when the field initializes and shared by every call on
     * this instance.
     */
    private final Api api = RetrofitServiceFactory.create(Api.class);

    public SearchModel() {
    }

    public z<ServiceResult<List<UserInfo>>> searchUsers(String userId, String keyWord, String pageSize, String pageNo) {
        return api.searchUsers(userId, keyWord, pageSize, pageNo)
                .b(io.reactivex.f.a_2.b())
                .c(io.reactivex.f.a_2.b())
                .a(b_2.a());
    }


    public z<ServiceResult<List<UserInfo>>> getAttentions(String userId, String keyWord, String pageSize, String pageNo) {
        return api.getAttentions(userId, keyWord, pageSize, pageNo)
                .b(io.reactivex.f.a_2.b())
                .c(io.reactivex.f.a_2.b())
                .a(b_2.a());
    }

    /**
     * Unlike the two list calls, fans come wrapped in FansListInfo rather than a bare
     * List<UserInfo>.
     */
    public z<ServiceResult<FansListInfo>> getFansList(String userId, String keyWord, String pageSize, String pageNo) {
        return api.getFansList(userId, keyWord, pageSize, pageNo)
                .b(io.reactivex.f.a_2.b())
                .c(io.reactivex.f.a_2.b())
                .a(b_2.a());
    }
}
