/*
 * Declares the app's HTTP endpoints as a Retrofit service: each method is one POST to a relative
 * path from the companion object, with its arguments sent as form fields (or as multipart parts
 * for the image upload), and the reply is parsed into HttpResponse of an entity type. Calling a
 * method only builds an Observable; with an RxJava 2 call adapter, each subscription runs the
 * request, so nothing is sent until something subscribes. The companion holds the paths, the
 * shared form field names and the price sort values. Calls tied to a user take the user id and
 * token as plain arguments, so the interface keeps no session state.
 */
package com.valtelin.agronet.lib.common.http.api

import android.util.ArrayMap
import com.valtelin.agronet.lib.common.model.DataType
import com.valtelin.agronet.lib.common.model.HttpResponse
import com.valtelin.agronet.lib.common.model.entity.AreaEntity
import com.valtelin.agronet.lib.common.model.entity.BannerEntity
import com.valtelin.agronet.lib.common.model.entity.CategoryEntity
import com.valtelin.agronet.lib.common.model.entity.ChannelEntity
import com.valtelin.agronet.lib.common.model.entity.CheckCollectionThumbUpEntity
import com.valtelin.agronet.lib.common.model.entity.CommentEntity
import com.valtelin.agronet.lib.common.model.entity.EnterpriseEntity
import com.valtelin.agronet.lib.common.model.entity.ImageEntity
import com.valtelin.agronet.lib.common.model.entity.KeywordEntity
import com.valtelin.agronet.lib.common.model.entity.LandmarkEntity
import com.valtelin.agronet.lib.common.model.entity.NewsEntity
import com.valtelin.agronet.lib.common.model.entity.ProductionDetailEntity
import com.valtelin.agronet.lib.common.model.entity.ProductionEntity
import com.valtelin.agronet.lib.common.model.entity.UserEntity
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap

/**
 * web接口数据
 */
interface IApi {


    /////////////////////////////////////////////////////////////////////////// News

    /**
     * 获取要闻顶部Banner
     */
    @POST(URL_GET_NEWS_TOP_BANNER_LIST)
    fun getNewsBannerList(): Observable<HttpResponse<BannerEntity>>

    /**
     * 获取要闻频道列表
     */
    @POST(URL_GET_NEWS_TOP_CHANNEL_LIST)
    fun getNewsChannelList(): Observable<HttpResponse<ChannelEntity>>

    /**
     * 获取要闻列表
     */
    @FormUrlEncoded
    @POST(URL_GET_NEWS_LIST)
    fun getNewsList(
        @Field("articleChannelId") articleChannelId: Long,
        @Field("groupId") groupId: Long,
        @Field("pageIndex") pageIndex: Int = 1,
        @Field("pageSize") pageSize: Int = 20
    ): Observable<HttpResponse<NewsEntity>>

    /**
     * 获取要闻评论列表
     */
    @FormUrlEncoded
    @POST(URL_GET_NEWS_COMMENT_LIST)
    fun getNewsCommentList(@Field("newsId") newsId: Long, @Field("pageIndex") pageIndex: Int = 1, @Field("pageSize") pageSize: Int = 20):
        Observable<HttpResponse<CommentEntity>>

    /**
     * 获取要闻详情
     */
    @FormUrlEncoded
    @POST(URL_GET_NEWS_DETAIL)
    fun getNewsDetail(@Field("newsId") newsId: Long): Observable<HttpResponse<NewsEntity>>

    /**
     * 检查点赞收藏状态
     */
    @FormUrlEncoded
    @POST(URL_CHECK_COLLECTION_THUMB_UP)
    fun checkCollectionThumbUp(
        @Field(KEY_USER_ID) desEncodedUserId: String, /* 加密后的用户id */
        @Field(KEY_TOKEN) token: String,
        @Field("dataId") dataId: Long, /* 收藏资源id */
        @DataType @Field("dataType") dataType: String  /* 资源类型 */
    ): Observable<HttpResponse<CheckCollectionThumbUpEntity>>

    /**
     * 收藏资源
     */
    @FormUrlEncoded
    @POST(URL_COLLECTION_DATA)
    fun collectionData(
        @Field(KEY_USER_ID) desEncodedUserId: String, /* 加密后的用户id */
        @Field(KEY_TOKEN) token: String,
        @Field("dataId") dataId: Long, /* 收藏资源id */
        @DataType @Field("dataType") dataType: String  /* 资源类型 */
    ): Observable<HttpResponse<CheckCollectionThumbUpEntity>>


    /**
     * 取消收藏
     */
    @FormUrlEncoded
    @POST(URL_DELETE_COLLECTION)
    fun deleteCollection(
        @Field("ids") ids: String,
        @DataType @Field("dataType") dataType: String,  /* 资源类型 */
        @Field(KEY_USER_ID) desEncodedUserId: String, /* 加密后的用户id */
        @Field(KEY_TOKEN) token: String
    ): Observable<HttpResponse<Any>>

    /**
     * 点赞资源
     */
    @FormUrlEncoded
    @POST(URL_THUMB_UP)
    fun thumbUp(
        @Field(KEY_USER_ID) desEncodedUserId: String, /* 加密后的用户id */
        @Field(KEY_TOKEN) token: String,
        @Field("dataId") dataId: Long, /* 资源id */
        @DataType @Field("dataType") dataType: String  /* 资源类型 */
    ): Observable<HttpResponse<Any>>

    /**
     * 提交要闻评论
     */
    @FormUrlEncoded
    @POST(URL_SUBMIT_NEWS_COMMENT)
    fun submitNewsComment(
        @Field(KEY_USER_ID) desEncodedUserId: String, /* 加密后的用户id */
        @Field(KEY_TOKEN) token: String,
        @Field("newsId") newsId: Long, /* 文章ID 视频新闻ID */
        @Field("content") content: String /* 评论内容 */
    ): Observable<HttpResponse<Any>>

    /**
     * 获取要闻评论数
     */
    @FormUrlEncoded
    @POST(URL_GET_NEWS_COMMENT_COUNT)
    fun getNewsCommentCount(@Field(KEY_NEWS_ID) newsId: Long): Observable<HttpResponse<CommentEntity>>

    /**
     * 获取要闻搜索列表
     */
    @FormUrlEncoded
    @POST(URL_SEARCH_NEWS_LIST)
    fun searchNewsList(
        @Field(KEY_KEYWORD) base64EncodedKeyWord: String,
        @Field(KEY_PAGE_INDEX) pageIndex: Int = 1,
        @Field(KEY_PAGE_SIZE) pageSize: Int = 20
    ): Observable<HttpResponse<NewsEntity>>

    /**
     * 获取视频搜索列表
     */
    @FormUrlEncoded
    @POST(URL_SEARCH_VISION_VIDEO_LIST)
    fun searchVisionVideoList(
        @Field(KEY_KEYWORD) base64EncodedKeyWord: String,
        @Field(KEY_PAGE_INDEX) pageIndex: Int = 1,
        @Field(KEY_PAGE_SIZE) pageSize: Int = 20
    ): Observable<HttpResponse<NewsEntity>>

    /**
     * 获取供应搜索列表
     */
    @FormUrlEncoded
    @POST(URL_SEARCH_PRODUCTION_LIST)
    fun searchProductList(
        @Field(KEY_KEYWORD) base64EncodedKeyWord: String,
        @Field(KEY_PAGE_INDEX) pageIndex: Int = 1,
        @Field(KEY_PAGE_SIZE) pageSize: Int = 20
    ): Observable<HttpResponse<ProductionEntity>>

    /**
     * 获取企业搜索列表
     */
    @FormUrlEncoded
    @POST(URL_SEARCH_ORGANIZATION_LIST)
    fun searchEnterpriseList(
        @Field(KEY_KEYWORD) base64EncodedKeyWord: String,
        @Field(KEY_PAGE_INDEX) pageIndex: Int = 1,
        @Field(KEY_PAGE_SIZE) pageSize: Int = 20
    ): Observable<HttpResponse<EnterpriseEntity>>

    /**
     * 获取搜索热词
     */
    @FormUrlEncoded
    @POST(URL_GET_SEARCH_HOT_WORDS)
    fun getSearchHotWords(
        @DataType @Field("searchType") searchType: String,
        @Field(KEY_PAGE_INDEX) pageIndex: Int = 1,
        @Field(KEY_PAGE_SIZE) pageSize: Int = 20
    ): Observable<HttpResponse<KeywordEntity>>

    /**
     * 获取地区
     */
    @FormUrlEncoded
    @POST(URL_GET_AREA)
    fun getArea(@Field("pid") pid: String = "0"): Observable<HttpResponse<AreaEntity>>

    /////////////////////////////////////////////////////////////////////////// Vision

    /**
     * 获取视频列表
     */
    @FormUrlEncoded
    @POST(URL_GET_VISION_VIDEO_LIST)
    fun getVisionVideoList(
        @Field(KEY_PAGE_INDEX) pageIndex: Int = 1,
        @Field(KEY_PAGE_SIZE) pageSize: Int = 20
    ): Observable<HttpResponse<NewsEntity>>

    /**
     * 获取视频详情
     */
    @FormUrlEncoded
    @POST(URL_GET_VISION_VIDEO_DETAIL)
    fun getVisionVideoDetail(@Field(KEY_NEWS_ID) newsId: Long): Observable<HttpResponse<NewsEntity>>

    /**
     * 获取相关视频列表
     */
    @FormUrlEncoded
    @POST(URL_GET_VISION_RELATION_VIDEO_LIST)
    fun getVisionRelationVideoList(
        @Field(KEY_NEWS_ID) newsId: Long,
        @Field(KEY_PAGE_INDEX) pageIndex: Int = 1,
        @Field(KEY_PAGE_SIZE) pageSize: Int = 20
    ): Observable<HttpResponse<NewsEntity>>

    /////////////////////////////////////////////////////////////////////////// Superior

    /**
     * 获取农技产中信息顶部几个tab
     */
    @POST(URL_GET_SUPERIOR_TOP_CATEGORY_LIST)
    fun getSuperiorTopCategoryList(): Observable<HttpResponse<CategoryEntity>>

    /**
     * 获取农技顶部Banner
     */
    @POST(URL_GET_SUPERIOR_BANNER)
    fun getSuperiorBanner(): Observable<HttpResponse<BannerEntity>>

    /**
     * 获取热门推荐商品
     */
    @FormUrlEncoded
    @POST(URL_GET_SUPERIOR_HOT_RECOMMEND)
    fun getSuperiorHotRecommend(
        @SortType @Field(KEY_PRICE_SORT) priceSort: Int = SORT_DEFAULT, /* 0 无 1 升序 -1 降序 */
        @Field(KEY_LOCATION_SORT) lonlatStr: String,
        @Field(KEY_PAGE_INDEX) pageIndex: Int = 1,
        @Field(KEY_PAGE_SIZE) pageSize: Int = 20
    ): Observable<HttpResponse<ProductionEntity>>

    /**
     * 获取农技广告宣传图
     */
    @POST(URL_GET_SUPERIOR_PROPAGANDA)
    fun getSuperiorPropaganda(): Observable<HttpResponse<BannerEntity>>

    /**
     * 获取农技广告
     */
    @POST(URL_GET_SUPERIOR_ADVERTISEMENT)
    fun getSuperiorAdvertisement(): Observable<HttpResponse<BannerEntity>>

    /**
     * 获取农技二级分类
     */
    @FormUrlEncoded
    @POST(URL_GET_SUPERIOR_SECOND_CATEGORY_LIST)
    fun getSuperiorChildrenCategoryList(@Field(KEY_CATEGORY_ID) categoryId: Long): Observable<HttpResponse<CategoryEntity>>

    /////////////////////////////////////////////////////////////////////////// Production

    /**
     * 获取农业顶级分类
     */
    @POST(URL_GET_AGRICULTURE_TOP_CATEGORY_LIST)
    fun getAgricultureTopCategoryList(): Observable<HttpResponse<CategoryEntity>>

    /**
     * 根据分类获取产品需求列表
     */
    @FormUrlEncoded
    @POST(URL_GET_AGRICULTURE_CATEGORY_PRODUCTION)
    fun getAgricultureCategoryProduction(
        @Field(KEY_CATEGORY_ID) categoryId: Long,
        @SortType @Field(KEY_PRICE_SORT) priceSort: Int = SORT_DEFAULT, /* 0 无 1 升序 -1 降序 */
        @Field(KEY_LOCATION_SORT) lonlatStr: String,
        @Field(KEY_PAGE_INDEX) pageIndex: Int = 1,
        @Field(KEY_PAGE_SIZE) pageSize: Int = 20
    ): Observable<HttpResponse<ProductionEntity>>

    /**
     * 获取供应商子分类
     */
    @FormUrlEncoded
    @POST(URL_GET_SUPPLIER_CHILDREN_CATEGORY_LIST)
    fun getSupplierChildrenCategoryList(@Field(KEY_CATEGORY_ID) categoryId: Long): Observable<HttpResponse<CategoryEntity>>

    /**
     * 获取供应商顶级分类
     */
    @POST(URL_GET_SUPPLIER_TOP_CATEGORY_LIST)
    fun getSupplierTopCategoryList(): Observable<HttpResponse<CategoryEntity>>

    /**
     * 获取供应站列表
     */
    @FormUrlEncoded
    @POST(URL_GET_SUPPLIER_LIST)
    fun getSupplierList(
        @Field(KEY_AREA_ID) areaId: String,
        @Field(KEY_CATEGORY_ID) categoryId: String,
        @Field(KEY_PAGE_INDEX) pageIndex: Int = 1,
        @Field(KEY_PAGE_SIZE) pageSize: Int = 20
    ): Observable<HttpResponse<EnterpriseEntity>>

    /**
     * 获取热推商品
     */
    @FormUrlEncoded
    @POST(URL_GET_AGRICULTURE_HOT_RECOMMEND)
    fun getAgricultureHotRecommend(
        @SortType @Field(KEY_PRICE_SORT) priceSort: Int = SORT_DEFAULT, /* 0 无 1 升序 -1 降序 */
        @Field(KEY_LOCATION_SORT) lonlatStr: String,
        @Field(KEY_PAGE_INDEX) pageIndex: Int = 1,
        @Field(KEY_PAGE_SIZE) pageSize: Int = 20
    ): Observable<HttpResponse<ProductionEntity>>

    /**
     * 获取顶级种苗分类
     */
    @POST(URL_GET_SEEDLING_TOP_CATEGORY)
    fun getSeedlingTopCategory(): Observable<HttpResponse<CategoryEntity>>

    /**
     * 种苗分类对应产品列表
     */
    @FormUrlEncoded
    @POST(URL_GET_SEEDLING_CATEGORY_PRODUCTION)
    fun getSeedlingCategoryProduction(
        @Field(KEY_CATEGORY_ID) categoryId: Long,
        @SortType @Field(KEY_PRICE_SORT) priceSort: Int = SORT_DEFAULT, /* 0 无 1 升序 -1 降序 */
        @Field(KEY_LOCATION_SORT) lonlatStr: String,
        @Field(KEY_PAGE_INDEX) pageIndex: Int = 1,
        @Field(KEY_PAGE_SIZE) pageSize: Int = 20
    ): Observable<HttpResponse<ProductionEntity>>

    /**
     * 获取种苗热门推荐商品
     */
    @FormUrlEncoded
    @POST(URL_GET_SEEDLING_HOT_RECOMMEND)
    fun getSeedlingHotRecommend(
        @SortType @Field(KEY_PRICE_SORT) priceSort: Int = SORT_DEFAULT, /* 0 无 1 升序 -1 降序 */
        @Field(KEY_LOCATION_SORT) lonlatStr: String,
        @Field(KEY_PAGE_INDEX) pageIndex: Int = 1,
        @Field(KEY_PAGE_SIZE) pageSize: Int = 20
    ): Observable<HttpResponse<ProductionEntity>>

    /////////////////////////////////////////////////////////////////////////// Production detail

    /**
     * 获取产品详情
     */
    @FormUrlEncoded
    @POST(URL_GET_PRODUCTION_DETAIL)
    fun getProductionDetail(@Field("productId") productionId: Long): Observable<HttpResponse<ProductionDetailEntity>>

    /////////////////////////////////////////////////////////////////////////// Landmark


    /**
     * 获取地标网顶部导航
     */
    @POST(URL_GET_LANDMARK_TOP_CATEGORY_LIST)
    fun getLandmarkTopCategoryList(): Observable<HttpResponse<LandmarkEntity>>

    /**
     * 获取特色商品
     */
    @FormUrlEncoded
    @POST(URL_GET_LANDMARK_HOT_RECOMMEND)
    fun getLandmarkHotRecommend(
        @SortType @Field(KEY_PRICE_SORT) priceSort: Int = SORT_DEFAULT, /* 0 无 1 升序 -1 降序 */
        @Field(KEY_LOCATION_SORT) lonlatStr: String,
        @Field(KEY_PAGE_INDEX) pageIndex: Int = 1,
        @Field(KEY_PAGE_SIZE) pageSize: Int = 20
    ): Observable<HttpResponse<ProductionEntity>>

    /**
     * 获取地标详情
     */
    @FormUrlEncoded
    @POST(URL_GET_LANDMARK_DETAIL)
    fun getLandmarkDetail(@Field("venueId") venueId: Long): Observable<HttpResponse<LandmarkEntity>>

    /**
     * 获取地标广告列表
     */
    @POST(URL_GET_LANDMARK_ADVERTISEMENT)
    fun getLandmarkAdvertisement(): Observable<HttpResponse<BannerEntity>>

    /**
     * 申请入驻
     */
    @FormUrlEncoded
    @POST(URL_APPLY_SETTLED)
    fun applySettled(
        @Field(KEY_USER_ID) desEncodedUserId: String, /* 加密后的用户id */
        @Field(KEY_TOKEN) token: String,
        @Field("linkMan") linkMan: String, /* 联系人 */
        @Field("organizationName") organizationName: String,
        @Field(KEY_AREA_ID) areaId: String, /* 所属地区 */
        @Field(KEY_PHONE) phone: String, /* 联系电话 */
        @Field("telephone") telephone: String, /* 手机号码 */
        @Field("brands") brands: String, /* 品牌描述 */
        @Field("mainProducts") mainProducts: String /* 主要商品 */
    ): Observable<HttpResponse<Any>>

    /**
     * 获取地标详情-推荐企业
     */
    @FormUrlEncoded
    @POST(URL_GET_LANDMARK_RECOMMEND_ENTERPRISE)
    fun getLandmarkRecommendEnterpriseList(
        @Field(KEY_VENUE_ID) venueId: Long,
        @Field(KEY_PAGE_INDEX) pageIndex: Int = 1,
        @Field(KEY_PAGE_SIZE) pageSize: Int = 20
    ): Observable<HttpResponse<EnterpriseEntity>>

    /**
     * 获取地标详情-其他文化
     */
    @FormUrlEncoded
    @POST(URL_GET_LANDMARK_OTHER_CULTURE)
    fun getLandmarkOtherCulture(
        @Field(KEY_VENUE_ID) venueId: Long,
        @Field(KEY_PAGE_INDEX) pageIndex: Int = 1,
        @Field(KEY_PAGE_SIZE) pageSize: Int = 20
    ): Observable<HttpResponse<NewsEntity>>

    /**
     * 获取地标详情-推荐企业推荐商品
     */
    @FormUrlEncoded
    @POST(URL_GET_LANDMARK_ENTERPRISE_RECOMMEND_PRODUCTION)
    fun getLandmarkEnterpriseRecommendProductionList(
        @Field(KEY_ORGANIZATION_ID) organizationId: Long,
        @Field("subLenth") subLenth: Int? = null,
        @Field(KEY_PAGE_INDEX) pageIndex: Int = 1,
        @Field(KEY_PAGE_SIZE) pageSize: Int = 20
    ): Observable<HttpResponse<ProductionDetailEntity>>

    /**
     * 获取企业详情
     */
    @FormUrlEncoded
    @POST(URL_GET_LANDMARK_ENTERPRISE_INFO)
    fun getLandmarkEnterpriseDetail(@Field(KEY_ORGANIZATION_ID) organizationId: Long): Observable<HttpResponse<EnterpriseEntity>>

    /**
     * 地标企业推荐视频
     */
    @FormUrlEncoded
    @POST(URL_GET_LANDMARK_ENTERPRISE_VIDEO)
    fun getLandmarkEnterpriseVideoList(
        @Field(KEY_ORGANIZATION_ID) organizationId: Long,
        @Field(KEY_PAGE_INDEX) pageIndex: Int = 1,
        @Field(KEY_PAGE_SIZE) pageSize: Int = 20
    ): Observable<HttpResponse<EnterpriseEntity>>

    /////////////////////////////////////////////////////////////////////////// User

    /**
     * 检查登录的手机号码是否用户输入的一致
     */
    @FormUrlEncoded
    @POST(URL_CHECK_MOBILE)
    fun checkMobileNeedLogin(
        @Field(KEY_MOBILE) mobile: String,
        @Field(KEY_CODE) code: String, /* 验证码 */
        @Field(KEY_USER_ID) desEncodedUserId: String, /* 加密后的用户id */
        @Field(KEY_TOKEN) token: String
    ): Observable<HttpResponse<UserEntity>>

    /**
     * 找回密码时校验手机号码和验证码
     */
    @FormUrlEncoded
    @POST(URL_CHECK_MOBILE_WITHOUT_LOGIN)
    fun checkMobileWithoutLogin(
        @Field(KEY_MOBILE) mobile: String,
        @Field(KEY_CODE) code: String
    ): Observable<HttpResponse<UserEntity>>

    /**
     * 检查用户原密码
     */
    @FormUrlEncoded
    @POST(URL_CHECK_USER_PASSWORD)
    fun checkUserPassword(
        @Field(KEY_PASSWORD) md5EncodedPassWord: String, /* Md5加密的密码 */
        @Field(KEY_USER_ID) desEncodedUserId: String, /* 加密后的用户id */
        @Field(KEY_TOKEN) token: String
    ): Observable<HttpResponse<Any>>

    /**
     * 修改手机号码
     */
    @FormUrlEncoded
    @POST(URL_UPDATE_USER_MOBILE)
    fun updateUserMobile(
        @Field(KEY_MOBILE) mobile: String,
        @Field(KEY_CODE) code: String, /* 验证码 */
        @Field(KEY_USER_ID) desEncodedUserId: String, /* 加密后的用户id */
        @Field(KEY_TOKEN) token: String
    ): Observable<HttpResponse<Any>>

    /**
     * 修改用户密码
     */
    @FormUrlEncoded
    @POST(URL_UPDATE_USER_PASSWORD)
    fun updateUserPassword(
        @Field(KEY_PASSWORD) md5EncodedPassWord: String, /* Md5加密的密码 */
        @Field(KEY_USER_ID) desEncodedUserId: String /* 加密后的用户id */
    ): Observable<HttpResponse<Any>>

    /**
     * 反馈提交
     */
    @FormUrlEncoded
    @POST(URL_SUBMIT_FEEDBACK)
    fun submitFeedback(
        @Field("content") content: String,
        @Field("contact") contact: String,
        @Field(KEY_USER_ID) desEncodedUserId: String, /* 加密后的用户id */
        @Field(KEY_TOKEN) token: String
    ): Observable<HttpResponse<Any>>

    /**
     * 更新用户信息
     */
    @FormUrlEncoded
    @POST(URL_UPDATE_USER_INFO)
    fun updateUserInfo(
        @Field("nickName") nickName: String? = null, /* 昵称 */
        @Field("headImage") headImage: String? = null, /* 用户头像 */
        @Field("email") email: String? = null, /* 邮箱 */
        @Field("areaId") areaId: String? = null,
        @Field("address") address: String? = null,
        @Field(KEY_USER_ID) desEncodedUserId: String, /* 加密后的用户id */
        @Field(KEY_TOKEN) token: String
    ): Observable<HttpResponse<UserEntity>>

    /**
     * 获取用户信息
     */
    @FormUrlEncoded
    @POST(URL_GET_USER_INFO)
    fun getUserInfo(
        @Field(KEY_USER_ID) desEncodedUserId: String, /* 加密后的用户id */
        @Field(KEY_TOKEN) token: String
    ): Observable<HttpResponse<UserEntity>>

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST(URL_REGISTER)
    fun register(
        @Field(KEY_PHONE) phone: String,
        @Field(KEY_CODE) code: String, /* 验证码 */
        @Field("organizationName") organizationName: String = "", /* 组织名称 */
        @Field(KEY_PASSWORD) md5EncodedPassWord: String /* Md5加密的密码 */
    ): Observable<HttpResponse<Any>>

    /**
     * 手机号码登录
     */
    @FormUrlEncoded
    @POST(URL_LOGIN)
    fun login(
        @Field("loginId") loginId: String,
        @Field(KEY_PASSWORD) md5EncodedPassWord: String, /* Md5加密的密码 */
        @Field(KEY_TYPE) type: Int, /* 登录方式 */
        @Field(KEY_CODE) code: String, /* 验证码 */
        @Field(KEY_MOBILE) mobile: String /* 手机号码 */
    ): Observable<HttpResponse<UserEntity>>

    /**
     * 三方登录
     */
    @FormUrlEncoded
    @POST(URL_THIRD_PARTY_LOGIN)
    fun thirdPartyLogin(
        @Field("openId") openId: String, /* 授权返回的用户openid */
        @Field("unionId") unionId: String,
        @Field("authorizationType") authorizationType: Int,
        @Field("headImage") headImage: String,
        @Field("nickName") nickName: String
    ): Observable<HttpResponse<UserEntity>>

    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST(URL_SEND_MOBILE_CODE)
    fun sendMobileCode(@Field(KEY_MOBILE) mobile: String): Observable<HttpResponse<Any>>

    /**
     * 获取用户的收藏列表
     * @param base64EncodedKeyWord base64编码后的keyword
     */
    @FormUrlEncoded
    @POST(URL_GET_NEWS_COLLECTION)
    fun getNewsCollection(
        @Field(KEY_KEYWORD) base64EncodedKeyWord: String,
        @Field(KEY_USER_ID) desEncodedUserId: String, /* 加密后的用户id */
        @Field(KEY_TOKEN) token: String,
        @Field(KEY_PAGE_INDEX) pageIndex: Int = 1,
        @Field(KEY_PAGE_SIZE) pageSize: Int = 20
    ): Observable<HttpResponse<NewsEntity>>

    /**
     * 获取用户的收藏列表
     * @param base64EncodedKeyWord base64编码后的keyword
     */
    @FormUrlEncoded
    @POST(URL_GET_VIDEO_COLLECTION)
    fun getVideoCollection(
        @Field(KEY_KEYWORD) base64EncodedKeyWord: String,
        @Field(KEY_USER_ID) desEncodedUserId: String, /* 加密后的用户id */
        @Field(KEY_TOKEN) token: String,
        @Field(KEY_PAGE_INDEX) pageIndex: Int = 1,
        @Field(KEY_PAGE_SIZE) pageSize: Int = 20
    ): Observable<HttpResponse<NewsEntity>>

    /**
     * 获取用户的收藏列表
     * @param base64EncodedKeyWord base64编码后的keyword
     */
    @FormUrlEncoded
    @POST(URL_GET_PRODUCTION_COLLECTION)
    fun getProductionCollection(
        @Field(KEY_KEYWORD) base64EncodedKeyWord: String,
        @Field(KEY_USER_ID) desEncodedUserId: String, /* 加密后的用户id */
        @Field(KEY_TOKEN) token: String,
        @Field(KEY_PAGE_INDEX) pageIndex: Int = 1,
        @Field(KEY_PAGE_SIZE) pageSize: Int = 20
    ): Observable<HttpResponse<ProductionEntity>>

    /**
     * 获取用户的收藏列表
     * @param base64EncodedKeyWord base64编码后的keyword
     */
    @FormUrlEncoded
    @POST(URL_GET_ORGANIZATION_COLLECTION)
    fun getOrganizationCollection(
        @Field(KEY_KEYWORD) base64EncodedKeyWord: String,
        @Field(KEY_USER_ID) desEncodedUserId: String, /* 加密后的用户id */
        @Field(KEY_TOKEN) token: String,
        @Field(KEY_PAGE_INDEX) pageIndex: Int = 1,
        @Field(KEY_PAGE_SIZE) pageSize: Int = 20
    ): Observable<HttpResponse<EnterpriseEntity>>

    /**
     * 上传单张图片文件
     */
    @Multipart
    @POST(URL_UPLOAD_IMAGE)
    fun uploadImage(
        @PartMap paramMap: ArrayMap<String, RequestBody>,
        @Part imagePart: MultipartBody.Part
    ): Observable<HttpResponse<ImageEntity>>

    /**
     * Marks the priceSort parameters as taking SORT_ASC, SORT_DESC or SORT_DEFAULT. RUNTIME
     * retention keeps it among the parameter annotations, where Retrofit, which acts only on its
     * own annotations, passes over it. It neither changes the request nor limits the Int, so any
     * value is sent as its decimal text.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class SortType

    companion object {
        /* News */
        const val URL_GET_NEWS_TOP_BANNER_LIST = "AppNews/Banner"
        const val URL_GET_NEWS_TOP_CHANNEL_LIST = "AppNews/TopColumn"
        /**
         * getNewsList sends articleChannelId and groupId under literal names equal to
         * KEY_CHANNEL_ID and KEY_GROUP_ID; both are required Longs, and only the page fields have
         * defaults.
         */
        const val URL_GET_NEWS_LIST = "AppNews/NewsGroupList"
        /**
         * The dataType field tells the server which kind of resource dataId refers to. The same
         * user id, token, dataId and dataType set is sent by the check, add-collection and
         * thumb-up calls.
         */
        const val URL_CHECK_COLLECTION_THUMB_UP = "AppUserCollection/CheckCollectionThumbUp"
        /**
         * collectionData sends exactly the fields of the check call and also replies with
         * CheckCollectionThumbUpEntity, so a caller can reuse the values it checked with.
         */
        const val URL_COLLECTION_DATA = "AppUserCollection/AddCollection"
        /**
         * deleteCollection takes ids as one String, unlike the Long dataId of the add call, and
         * sends it unchanged; its payload is typed Any, so only the HttpResponse wrapper is typed.
         */
        const val URL_DELETE_COLLECTION = "AppUserCollection/DelCollection"
        /**
         * thumbUp reuses the collection field set but replies with an untyped Any payload.
         */
        const val URL_THUMB_UP = "AppThumbUp/AddThumbUp"
        /**
         * getNewsCommentList names its field with the literal "newsId", the same string as
         * KEY_NEWS_ID, and pages with the usual 1 and 20 defaults.
         */
        const val URL_GET_NEWS_COMMENT_LIST = "AppComment/NewsCommentList"
        /**
         * submitNewsComment sends content as given; form encoding escapes it, so the caller does
         * not need to URL-encode the text.
         */
        const val URL_SUBMIT_NEWS_COMMENT = "AppComment/AddComment"
        /**
         * The comment count needs only the news id, with no user fields, and replies with
         * CommentEntity like the comment list.
         */
        const val URL_GET_NEWS_COMMENT_COUNT = "AppComment/NewsCommentCount"
        const val URL_GET_NEWS_DETAIL = "AppNews/NewsDetail"
        /**
         * The four search calls share one shape: keyWord plus paging. The interface sends keyWord
         * exactly as passed, so any Base64 step named by the parameter must happen before the
         * call.
         */
        const val URL_SEARCH_NEWS_LIST = "AppNews/SearchNewsList"
        /**
         * Video search replies with NewsEntity, the type the other video list and detail calls
         * use.
         */
        const val URL_SEARCH_VISION_VIDEO_LIST = "AppVideo/SearchVideoList"
        /**
         * Product and organization search both sit on the AppSuperior controller and reply with
         * ProductionEntity and EnterpriseEntity respectively.
         */
        const val URL_SEARCH_PRODUCTION_LIST = "AppSuperior/SearchProList"
        const val URL_SEARCH_ORGANIZATION_LIST = "AppSuperior/SearchOrgList"
        const val URL_GET_SEARCH_HOT_WORDS = "AppSuperior/SearchHotWords"
        /**
         * getArea defaults pid to the string "0", so a call with no argument sends pid=0.
         */
        const val URL_GET_AREA = "Area/GetAppArea"
        /**
         * The four collection lists differ only in path and entity type; each sends keyWord, user
         * id, token and page fields, with keyWord passed through unchanged.
         */
        const val URL_GET_NEWS_COLLECTION = "AppUserCollection/NewsCollection"
        const val URL_GET_VIDEO_COLLECTION = "AppUserCollection/VideoCollection"
        /**
         * ProCollection replies with ProductionEntity and OrgCollection with EnterpriseEntity,
         * while the news and video collections both reply with NewsEntity.
         */
        const val URL_GET_PRODUCTION_COLLECTION = "AppUserCollection/ProCollection"
        const val URL_GET_ORGANIZATION_COLLECTION = "AppUserCollection/OrgCollection"

        /* Vision */
        const val URL_GET_VISION_VIDEO_LIST = "AppVideo/VideoIndexList"
        /**
         * getVisionVideoDetail is keyed by KEY_NEWS_ID and replies with NewsEntity, so videos are
         * addressed by the same id field as articles.
         */
        const val URL_GET_VISION_VIDEO_DETAIL = "AppVideo/VideoDetail"
        /**
         * getVisionRelationVideoList pages the related list for one newsId with the 1 and 20
         * defaults.
         */
        const val URL_GET_VISION_RELATION_VIDEO_LIST = "AppVideo/RelationVideoList"

        /* 农技产中 */
        const val URL_GET_AGRICULTURE_TOP_CATEGORY_LIST = "AppCategory/TopCategoryList"
        /**
         * URL_GET_AGRICULTURE_TOP_CATEGORY_LIST above is listed under this heading but used by
         * getAgricultureTopCategoryList in the Production section; this LeftCategoryList path
         * feeds getSuperiorTopCategoryList.
         */
        const val URL_GET_SUPERIOR_TOP_CATEGORY_LIST = "AppCategory/LeftCategoryList"
        const val URL_GET_SUPERIOR_BANNER = "AppSuperior/Banner"
        /**
         * PopularPro is one of six product listings that send priceSort and lonlatStr together;
         * KEY_LOCATION_SORT below explains how callers must pass them.
         */
        const val URL_GET_SUPERIOR_HOT_RECOMMEND = "AppSuperior/PopularPro"
        /**
         * Propaganda and Advertisement take no fields and both reply with BannerEntity, the type
         * the news and landmark banner and advertisement calls also use.
         */
        const val URL_GET_SUPERIOR_PROPAGANDA = "AppSuperior/Propaganda"
        const val URL_GET_SUPERIOR_ADVERTISEMENT = "AppSuperior/Advertisement"
        /**
         * Second-level categories are fetched with one Long categoryId, the same shape
         * getSupplierChildrenCategoryList uses against DropdownCateList.
         */
        const val URL_GET_SUPERIOR_SECOND_CATEGORY_LIST = "AppCategory/CategoryList"

        /* 种苗 */
        const val URL_GET_SEEDLING_TOP_CATEGORY = "AppCategory/TopSeedlingCateList"
        /**
         * Shares its last segment with URL_GET_AGRICULTURE_CATEGORY_PRODUCTION but sits on the
         * AppSeedling controller. The two methods take identical fields, so swapping the constants
         * would still compile and would query the other controller.
         */
        const val URL_GET_SEEDLING_CATEGORY_PRODUCTION = "AppSeedling/ProByCateList"
        /**
         * getSeedlingHotRecommend has the same priceSort, lonlatStr and paging fields as the other
         * recommendation calls.
         */
        const val URL_GET_SEEDLING_HOT_RECOMMEND = "AppSeedling/SeedlingPro"

        /* 供应 */
        const val URL_GET_SUPPLIER_CHILDREN_CATEGORY_LIST = "AppCategory/DropdownCateList"
        /**
         * The two Dropdown paths pair up: the top list takes no fields, and the child list takes
         * one categoryId.
         */
        const val URL_GET_SUPPLIER_TOP_CATEGORY_LIST = "AppCategory/DropdownLeftCateList"
        /**
         * Although listed under this heading, these two paths belong to the AppSuperior controller
         * and serve the agriculture product methods in the Production section.
         */
        const val URL_GET_AGRICULTURE_CATEGORY_PRODUCTION = "AppSuperior/ProByCateList"
        const val URL_GET_AGRICULTURE_HOT_RECOMMEND = "AppSuperior/AgriculturePro"
        /**
         * getSupplierList sends areaId and categoryId as Strings, unlike the Long category ids
         * elsewhere, so the caller formats them; it replies with EnterpriseEntity pages.
         */
        const val URL_GET_SUPPLIER_LIST = "AppOrganization/SupplierList"

        /* 地标 */
        const val URL_GET_LANDMARK_TOP_CATEGORY_LIST = "AppVenue/TopVenueList"
        const val URL_GET_LANDMARK_HOT_RECOMMEND = "AppVenue/VenuePro" /* 地标特色商品 */
        /**
         * getLandmarkDetail names its field with the literal "venueId", the same string as
         * KEY_VENUE_ID used by the other venue calls.
         */
        const val URL_GET_LANDMARK_DETAIL = "AppVenue/VenueInfo"
        const val URL_GET_LANDMARK_ADVERTISEMENT = "AppVenue/Advertisement"
        /**
         * applySettled sends nine non-null String fields: user id, token, linkMan,
         * organizationName, areaId, phone, telephone, brands and mainProducts. All nine are always
         * in the body, empty or not.
         */
        const val URL_APPLY_SETTLED = "AppVenue/Application"
        /**
         * Both venue sub-lists take venueId plus paging; recommended organizations reply as
         * EnterpriseEntity, and the culture list replies as NewsEntity.
         */
        const val URL_GET_LANDMARK_RECOMMEND_ENTERPRISE = "AppVenue/VenueReOrganization"
        const val URL_GET_LANDMARK_OTHER_CULTURE = "AppVenue/VenueNews"
        const val URL_GET_LANDMARK_ENTERPRISE_RECOMMEND_PRODUCTION = "AppOrganization/OrgRecommendProList"
        /**
         * getLandmarkEnterpriseVideoList uses this path and replies with EnterpriseEntity pages
         * keyed by organizationId.
         */
        const val URL_GET_LANDMARK_ENTERPRISE_VIDEO = "AppOrganization/OrganizationVenue"
        /**
         * The detail call sends only KEY_ORGANIZATION_ID, the same field the recommended product
         * and video calls send.
         */
        const val URL_GET_LANDMARK_ENTERPRISE_INFO = "AppOrganization/OrganizationInfo"

        /* Production Detail */
        const val URL_GET_PRODUCTION_DETAIL = "AppProduct/ProductDetail"

        /* User */
        const val URL_CHECK_MOBILE_WITHOUT_LOGIN = "AppLogin/RetrievePwd"
        /**
         * checkMobileNeedLogin sends mobile and code together with the user id and token, whereas
         * RetrievePwd above takes only mobile and code.
         */
        const val URL_CHECK_MOBILE = "AppLogin/CheckMobile"
        /**
         * checkUserPassword sends the password string as given under passWord; any MD5 step named
         * by the parameter must happen before the call.
         */
        const val URL_CHECK_USER_PASSWORD = "AppLogin/CheckPassWord"
        /**
         * updateUserMobile sends the same four fields as checkMobileNeedLogin: mobile, code, user
         * id and token.
         */
        const val URL_UPDATE_USER_MOBILE = "AppLogin/UpdUserMobile"
        /**
         * updateUserPassword sends only passWord and the user id. It is the one user-bound call
         * here without KEY_TOKEN.
         */
        const val URL_UPDATE_USER_PASSWORD = "AppLogin/UpdUserPwd"
        /**
         * submitFeedback sends content and contact under literal names, plus the user id and
         * token.
         */
        const val URL_SUBMIT_FEEDBACK = "AppFeedBack/SubmitFeedBack"
        /**
         * Every profile field in updateUserInfo defaults to null, and Retrofit omits null fields.
         * A call that sets only nickName therefore sends nickName, userId and token and nothing
         * else, which lets one method update any subset.
         */
        const val URL_UPDATE_USER_INFO = "AppUser/UpdAppUserInfo"
        /**
         * getUserInfo needs only the user id and token and replies with UserEntity, the same type
         * updateUserInfo and login return.
         */
        const val URL_GET_USER_INFO = "AppUser/GetAppUserInfo"
        /**
         * register identifies the user by KEY_PHONE, not KEY_MOBILE. organizationName defaults to
         * an empty string, which, unlike null, is still written to the body as an empty value.
         */
        const val URL_REGISTER = "AppUser/RegisterAppUser"
        /**
         * No login parameter has a default or is nullable, so every login request carries loginId,
         * passWord, type, code and mobile together, whichever method type selects.
         */
        const val URL_LOGIN = "AppLogin/Login"
        /**
         * thirdPartyLogin sends openId, unionId, authorizationType, headImage and nickName with no
         * password, and replies with UserEntity like the phone login.
         */
        const val URL_THIRD_PARTY_LOGIN = "AppLogin/ThirdPartyLogin"
        /**
         * sendMobileCode sends only mobile. The code field of register, login and the mobile
         * checks is described in their comments as a verification code.
         */
        const val URL_SEND_MOBILE_CODE = "SecurityCode/SendCodeRecord"

        /* Public */
        const val URL_UPLOAD_IMAGE = "Image/AppUploadImage"

        /* Common url params key */
        const val KEY_CATEGORY_ID = "categoryId"
        /**
         * KEY_GROUP_ID and KEY_CHANNEL_ID hold the same strings getNewsList writes as literals.
         */
        const val KEY_GROUP_ID = "groupId"
        const val KEY_CHANNEL_ID = "articleChannelId"
        /**
         * Seventeen methods send userId, and all of them but updateUserPassword pair it with
         * token. The value is passed through as the caller encoded it.
         */
        const val KEY_USER_ID = "userId"
        const val KEY_TOKEN = "token"
        /**
         * Sent by the organization detail, recommended product and organization video calls.
         */
        const val KEY_ORGANIZATION_ID = "organizationId"
        /**
         * Used by the comment count and video calls, while other news calls spell "newsId"
         * literally.
         */
        const val KEY_NEWS_ID = "newsId"
        /**
         * Kotlin callers get the default page index of 1 in every list call. Java callers see no
         * Kotlin defaults and must pass it.
         */
        const val KEY_PAGE_INDEX = "pageIndex"
        /**
         * The default page size is 20 throughout, and Java callers must pass it explicitly as
         * well.
         */
        const val KEY_PAGE_SIZE = "pageSize"
        /**
         * Used by the mobile checks, login, mobile update and sendMobileCode, while register and
         * applySettled use KEY_PHONE.
         */
        const val KEY_MOBILE = "mobile"
        /**
         * Sent exactly as spelled, with a capital W, as the form field name for every password the
         * interface posts.
         */
        const val KEY_PASSWORD = "passWord"
        /**
         * Sent as the decimal text of a SORT_ constant, for example "1" for SORT_ASC.
         */
        const val KEY_PRICE_SORT = "priceSort"
        /**
         * In each of the six sorted listings, lonlatStr has no default but follows the defaulted
         * priceSort. A Kotlin caller that wants the default sort must therefore name it, as in
         * getSuperiorHotRecommend(lonlatStr = s).
         */
        const val KEY_LOCATION_SORT = "lonlatStr"
        /**
         * Used by the recommended-organization and culture calls, while getLandmarkDetail spells
         * "venueId" literally.
         */
        const val KEY_VENUE_ID = "venueId"
        /**
         * Only login sends type.
         */
        const val KEY_TYPE = "type"
        /**
         * Sent by register and applySettled; applySettled also sends a separate literal
         * "telephone" field.
         */
        const val KEY_PHONE = "phone"
        /**
         * Shared by register, login, checkMobileNeedLogin, checkMobileWithoutLogin and
         * updateUserMobile.
         */
        const val KEY_CODE = "code"
        /**
         * Used by getSupplierList and applySettled, while updateUserInfo writes "areaId"
         * literally.
         */
        const val KEY_AREA_ID = "areaId"
        /**
         * Spelled with a capital W; it is the field name used by the searches and the collection
         * lists.
         */
        const val KEY_KEYWORD = "keyWord"

        /* Sort type */
        const val SORT_ASC = 1
        /**
         * SORT_DESC travels as the text "-1".
         */
        const val SORT_DESC = -1
        /**
         * SORT_DEFAULT is the priceSort default in all six sorted listings, so omitting priceSort
         * sends "0".
         */
        const val SORT_DEFAULT = 0
    }
}
