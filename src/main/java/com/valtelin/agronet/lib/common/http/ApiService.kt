/*
 * Wraps every backend call of the app behind one lazily built singleton: each public method shapes
 * its arguments, gets an Observable from the Retrofit IApi proxy, and hands it with the caller's
 * ResponseListener to subscribeResponse, which subscribes through HttpSubscriber and returns the
 * Disposable. Calls that need a session first read the saved token through checkToken and send
 * Profile.userId DES-encoded through encodeUserId. Passwords are MD5-hashed and search keywords
 * Base64-encoded before sending. When a precondition fails locally, most methods call
 * listener.onFailure(null) themselves and return null instead of a Disposable. submitUserProfile
 * is the only chained request: it uploads the avatar first, then updates the profile with the
 * returned image path.
 */
package com.valtelin.agronet.lib.common.http

import android.util.ArrayMap

import com.valtelin.agronet.lib.common.AppManager
import com.valtelin.agronet.lib.common.toast
import com.valtelin.agronet.lib.common.http.api.IApi
import com.valtelin.agronet.lib.common.http.retrofit.HttpSubscriber
import com.valtelin.agronet.lib.common.http.retrofit.RetrofitHelper
import com.valtelin.agronet.lib.common.model.DataType
import com.valtelin.agronet.lib.common.model.HttpResponse
import com.valtelin.agronet.lib.common.model.ListEntity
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
import com.valtelin.agronet.lib.common.preference.Profile
import com.valtelin.agronet.lib.common.utils.encodeBase64
import com.valtelin.agronet.lib.common.utils.encodeDES
import com.valtelin.agronet.lib.common.utils.FileUtil
import com.valtelin.agronet.lib.common.utils.encodeMD5

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function

import java.io.File

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The constructor is private, so Holder.INSTANCE is the only instance and every caller shares the
 * same IApi proxy.
 */
class ApiService private constructor() {

    companion object {
        /**
         * The JvmName is needed because the property getter would otherwise compile to
         * getInstance(), clashing on the JVM with the function below; both return the same
         * Holder.INSTANCE.
         */
        @get:JvmName("instance")
        val instance: ApiService
            get() = Holder.INSTANCE
        fun getInstance(): ApiService = instance
    }

    /**
     * Assigned once in init and never reassigned; all requests in this class go through this one
     * proxy.
     */
    private val apiService: IApi

    /**
     * Being a nested object, Holder is initialized on first access, so ApiService and its Retrofit
     * instance are only built the first time instance is read.
     */
    private object Holder {
        val INSTANCE = ApiService()
    }

    init {
        apiService = RetrofitHelper.createRetrofit().create(IApi::class.java)
    }

    /**
     * A null observable yields null without subscribing, and the listener gets no callback from
     * here; for example, login with an unknown loginType ends on this path.
     */
    private fun <T> subscribeResponse(observable: Observable<HttpResponse<T>>?, listener: ResponseListener<T>?): Disposable? =
            if (observable != null)
                HttpSubscriber(listener).subscribe(observable)
            else
                null

    /**
     * Evaluated on every call, so each request uses Profile.userId as it is at that moment, not as
     * it was when the service was created.
     */
    private fun encodeUserId() = Profile.userId.encodeDES()

    // Returns the saved token, or null when there is none (asking the user to log in again if necessary)
    private fun checkToken(necessary: Boolean = true): String? {
        val token = Profile.token
        if (token.isBlank()) {
            if (necessary) AppManager.relogin()
            return null
        }
        return token
    }

    /**
     * loginType 0 sends loginId as the account and the MD5 of loginCode as the password; loginType
     * 1 sends loginCode as the verify code and loginId as the phone. The fields the chosen type
     * does not use go out as empty strings. Any other loginType returns null and never calls the
     * listener.
     */
    fun login(loginType: Int, loginId: String, loginCode: String, listener: ResponseListener<UserEntity>?): Disposable? {
        return subscribeResponse(when (loginType) {
            // account and password
            0 ->
                apiService.login(loginId, loginCode.encodeMD5(), loginType, "", "")
            // phone and verify code
            1 ->
                apiService.login("", "", loginType, loginCode, loginId)
            else -> null
        }, listener)
    }

    fun thirdPartyLogin(openId: String, unionId: String, authorizationType: Int, headImage: String,
                        nickName: String, listener: ResponseListener<UserEntity>?): Disposable? =
            subscribeResponse(apiService.thirdPartyLogin(openId, unionId, authorizationType, headImage, nickName), listener)

    fun sendMobileCode(phone: String, listener: ResponseListener<Any>?): Disposable? =
            subscribeResponse(apiService.sendMobileCode(phone), listener)

    /**
     * The IApi call takes enterpriseName before the hashed password, the reverse of this method's
     * parameter order.
     */
    fun register(phone: String, verifyCode: String, password: String, enterpriseName: String, listener: ResponseListener<Any>?): Disposable? =
            subscribeResponse(apiService.register(phone, verifyCode, enterpriseName, password.encodeMD5()), listener)

    /**
     * Missing-token pattern used throughout: the lambda in parentheses is invoked at once, so it
     * can both report onFailure(null) and yield null as the result. The elvis branch also runs if
     * subscribeResponse itself returns null.
     */
    fun getUserInfo(listener: ResponseListener<UserEntity>?): Disposable? =
            checkToken()?.let { subscribeResponse(apiService.getUserInfo(encodeUserId(), it), listener) }
                    ?: ({ listener?.onFailure(null); null }())

    /**
     * When avatarPath is null or names no existing file, uploadSingleImage returns null and the
     * profile is updated without an avatar; otherwise the upload runs first and the update is
     * flat-mapped onto its response.
     */
    fun submitUserProfile(avatarPath: String?, nickName: String?, email: String?, areaIds: String?, detailedAddress: String?, listener: ResponseListener<UserEntity>?): Disposable? {
        val observable = uploadSingleImage(avatarPath)
                ?: return submitUserProfileWithoutAvatar(nickName, email, areaIds, detailedAddress, listener)
        return subscribeResponse(observable.flatMap(object : Function<HttpResponse<ImageEntity>, Observable<HttpResponse<UserEntity>>?> {
            override fun apply(t: HttpResponse<ImageEntity>): Observable<HttpResponse<UserEntity>>? = when {
                // A non-zero code counts as an upload failure: the server message is toasted, the
                // listener is told, and Observable.empty() makes sure no update request is sent.
                t.code != 0 -> {
                    toast(t.message)
                    listener?.onFailure(null)
                    Observable.empty()
                }
                // A successful code with no uploaded image, or a blank path on the first one, is
                // also treated as a failure, with a fixed toast message.
                t.info.let { it.isEmpty() || it[0].imgPath.isBlank() } -> {
                    toast("图片上传失败，请联系管理员")
                    listener?.onFailure(null)
                    Observable.empty()
                }
                else -> checkToken()?.let {
                    apiService.updateUserInfo(nickName, t.info[0].imgPath, email, areaIds, detailedAddress, encodeUserId(), it)
                } ?: ({ listener?.onFailure(null); Observable.empty<HttpResponse<UserEntity>>() }())
            }
        }), listener)
    }

    /**
     * Sends null for the avatar so only the text fields change.
     */
    private fun submitUserProfileWithoutAvatar(nickName: String?, email: String?, areaIds: String?, detailedAddress: String?, listener: ResponseListener<UserEntity>?): Disposable? {
        // When all four fields are null or blank, nothing is sent and null is returned without any
        // listener callback. The non-short-circuit and still evaluates every operand, which has no
        // side effects here.
        if (nickName.isNullOrBlank() and email.isNullOrBlank() and areaIds.isNullOrBlank() and detailedAddress.isNullOrBlank()) return null
        return checkToken()?.let {
            subscribeResponse(apiService.updateUserInfo(nickName, null, email, areaIds, detailedAddress, encodeUserId(), it), listener)
        } ?: ({ listener?.onFailure(null); null }())
    }

    /**
     * Returns null without a callback when the path is null or the file does not exist.
     */
    fun uploadImage(imagePath: String?, listener: ResponseListener<ImageEntity>?) =
            subscribeResponse(uploadSingleImage(imagePath), listener)

    /**
     * Builds a multipart request: the encoded user id goes as the "userId" part and the file goes
     * as the "image" part under its own file name, always labelled image/jpg whatever the file's
     * real format.
     */
    private fun uploadSingleImage(imagePath: String?): Observable<HttpResponse<ImageEntity>>? = imagePath.takeIf { FileUtil.isFileExist(it) }?.let {
        val file = File(it)
        val requestBody: ArrayMap<String, RequestBody> =
                ArrayMap<String, RequestBody>().apply { put("userId", encodeUserId().toRequestBody()) }
        val filePart = MultipartBody.Part.createFormData("image", file.name,
                file.asRequestBody("image/jpg".toMediaType()))
        apiService.uploadImage(requestBody, filePart)
    }

    /**
     * The token is optional here: checkToken(false) does not prompt a relogin, and an empty string
     * is sent when none is saved.
     */
    fun submitFeedback(feedback: String, phone: String, listener: ResponseListener<Any>?) =
            subscribeResponse(apiService.submitFeedback(feedback, phone, encodeUserId(), checkToken(false) ?: ""), listener)

    /**
     * With needUserId the check runs in the logged-in form with user id and token; if the token is
     * missing, the when yields null after onFailure, and subscribeResponse(null) then returns
     * null. Without needUserId only phone and code are sent.
     */
    fun verifyPhoneCode(needUserId: Boolean, phone: String, verifyCode: String, listener: ResponseListener<UserEntity>?): Disposable? =
            when {
                needUserId -> {
                    checkToken()?.let {
                        apiService.checkMobileNeedLogin(phone, verifyCode, encodeUserId(), it)
                    } ?: ({ listener?.onFailure(null); null }())
                }
                else -> apiService.checkMobileWithoutLogin(phone, verifyCode)
            }.let { subscribeResponse(it, listener) }

    /**
     * Needs a saved token; without one the relogin prompt fires, the listener fails and null is
     * returned.
     */
    fun updatePhone(phone: String, verifyCode: String, listener: ResponseListener<Any>?): Disposable? =
            checkToken()?.let { subscribeResponse(apiService.updateUserMobile(phone, verifyCode, encodeUserId(), it), listener) }
                    ?: ({ listener?.onFailure(null); null }())

    /**
     * The candidate password is MD5-hashed before sending, matching how login and register hash
     * passwords.
     */
    fun verifyPassword(password: String, listener: ResponseListener<Any>?): Disposable? =
            checkToken()?.let {
                subscribeResponse(apiService.checkUserPassword(password.encodeMD5(), encodeUserId(), it), listener)
            } ?: ({ listener?.onFailure(null); null }())

    /**
     * Requires a saved token before sending, though the request itself carries only the hashed
     * password and the encoded user id.
     */
    fun findPassword(password: String, listener: ResponseListener<Any>?): Disposable? =
            checkToken()?.let {
                subscribeResponse(apiService.updateUserPassword(password.encodeMD5(), encodeUserId()), listener)
            } ?: ({ listener?.onFailure(null); null }())

    /**
     * Sends the same updateUserPassword request as findPassword but without checking for a token
     * first.
     */
    fun updatePassword(password: String, listener: ResponseListener<Any>?): Disposable? =
            subscribeResponse(apiService.updateUserPassword(password.encodeMD5(), encodeUserId()), listener)

    /**
     * The keyword defaults to an empty string and is Base64-encoded. The first let builds the
     * request only when a token exists; the second subscribes to it; either step yielding null
     * leads to onFailure(null) and a null result.
     */
    fun getNewsCollection(keyword: String? = "", page: Int, listener: ResponseListener<NewsEntity>?): Disposable? =
            checkToken()?.let {
                apiService.getNewsCollection(keyword.encodeBase64(), encodeUserId(), it, page)
            }?.let { subscribeResponse(it, listener) } ?: ({ listener?.onFailure(null); null }())

    fun getVideoCollection(keyword: String? = "", page: Int, listener: ResponseListener<NewsEntity>?): Disposable? =
            checkToken()?.let {
                apiService.getVideoCollection(keyword.encodeBase64(), encodeUserId(), it, page)
            }?.let { subscribeResponse(it, listener) } ?: ({ listener?.onFailure(null); null }())

    fun getEnterpriseCollection(keyword: String? = "", page: Int, listener: ResponseListener<EnterpriseEntity>?): Disposable? =
            checkToken()?.let {
                apiService.getOrganizationCollection(keyword.encodeBase64(), encodeUserId(), it, page)
            }?.let { subscribeResponse(it, listener) } ?: ({ listener?.onFailure(null); null }())

    fun getProductionCollection(keyword: String? = "", page: Int, listener: ResponseListener<ProductionEntity>?): Disposable? =
            checkToken()?.let {
                apiService.getProductionCollection(keyword.encodeBase64(), encodeUserId(), it, page)
            }?.let { subscribeResponse(it, listener) } ?: ({ listener?.onFailure(null); null }())

    /**
     * ids is passed through unchanged as one string, and collectionType selects which kind of
     * collection the ids belong to.
     */
    fun deleteCollection(ids: String, @DataType collectionType: String, listener: ResponseListener<Any>?): Disposable? =
            checkToken()?.let {
                apiService.deleteCollection(ids, collectionType, encodeUserId(), it)
            }?.let { subscribeResponse(it, listener) } ?: ({ listener?.onFailure(null); null }())


    /**
     * From here on, requests that need no session are subscribed directly; with no token check
     * there is no local onFailure path, and the inferred return type is Disposable?.
     */
    fun getSuperiorBanners(listener: ResponseListener<BannerEntity>?) =
            subscribeResponse(apiService.getSuperiorBanner(), listener)

    fun getSuperiorAdvertisement(listener: ResponseListener<BannerEntity>?) =
        subscribeResponse(apiService.getSuperiorAdvertisement(), listener)

    fun getSuperiorPropaganda(listener: ResponseListener<BannerEntity>?) =
        subscribeResponse(apiService.getSuperiorPropaganda(), listener)

    /**
     * priceSort defaults to 0 and lonlatStr is passed through unchanged; the IApi call takes them
     * as sort, location, then page.
     */
    fun getSuperiorHotRecommend(page: Int, @IApi.SortType priceSort: Int = 0, lonlatStr: String,
                                listener: ResponseListener<ProductionEntity>?) =
            subscribeResponse(apiService.getSuperiorHotRecommend(priceSort, lonlatStr, page), listener)

    fun getSearchHotWords(@DataType dataType: String, listener: ResponseListener<KeywordEntity>?) =
            subscribeResponse(apiService.getSearchHotWords(dataType), listener)

    fun searchProductList(keyword: String? = "", page: Int, listener: ResponseListener<ProductionEntity>?) =
            subscribeResponse(apiService.searchProductList(keyword.encodeBase64(), page), listener)

    fun searchEnterpriseList(keyword: String? = "", page: Int, listener: ResponseListener<EnterpriseEntity>?) =
            subscribeResponse(apiService.searchEnterpriseList(keyword.encodeBase64(), page), listener)

    fun getSuperiorTopCategoryList(listener: ResponseListener<CategoryEntity>?) =
            subscribeResponse(apiService.getSuperiorTopCategoryList(), listener)

    fun getSuperiorChildrenCategoryList(categoryId: Long, listener: ResponseListener<CategoryEntity>?) =
            subscribeResponse(apiService.getSuperiorChildrenCategoryList(categoryId), listener)

    fun getAgricultureHotRecommendList(page: Int, @IApi.SortType priceSort: Int = 0, lonlatStr: String,
                                       listener: ResponseListener<ProductionEntity>?) =
            subscribeResponse(apiService.getAgricultureHotRecommend(priceSort, lonlatStr, page), listener)

    fun getProductionDetail(productionId: Long, listener: ResponseListener<ProductionDetailEntity>?) =
            subscribeResponse(apiService.getProductionDetail(productionId), listener)

    fun getAgricultureCategoryList(listener: ResponseListener<CategoryEntity>?) =
            subscribeResponse(apiService.getAgricultureTopCategoryList(), listener)

    /**
     * Unlike the hot-recommend methods, priceSort here has neither a default nor the SortType
     * annotation, and categoryId is sent before the other arguments.
     */
    fun getAgricultureCategoryProductionList(page: Int, priceSort: Int, lonlatStr: String, categoryId: Long,
                                             listener: ResponseListener<ProductionEntity>?) =
            subscribeResponse(apiService.getAgricultureCategoryProduction(categoryId, priceSort, lonlatStr, page), listener)

    fun getLandmarkHotRecommendList(page: Int, @IApi.SortType priceSort: Int = 0, lonlatStr: String,
                                    listener: ResponseListener<ProductionEntity>?) =
            subscribeResponse(apiService.getLandmarkHotRecommend(priceSort, lonlatStr, page), listener)

    fun getLandmarkCategoryList(listener: ResponseListener<LandmarkEntity>?) =
            subscribeResponse(apiService.getLandmarkTopCategoryList(), listener)

    fun getLandmarkAdvertisement(listener: ResponseListener<BannerEntity>?) =
            subscribeResponse(apiService.getLandmarkAdvertisement(), listener)

    /**
     * Needs a saved token. The IApi call receives contactPhone before telephone, the reverse of
     * this method's parameter order.
     */
    fun submitSettledProfile(name: String, enterpriseName: String, areaId: String, telephone: String, contactPhone: String,
                             brands: String, mainProducts: String, listener: ResponseListener<Any>?): Disposable? =
            checkToken()?.let {
                apiService.applySettled(encodeUserId(), it, name, enterpriseName, areaId, contactPhone, telephone,
                        brands, mainProducts)
            }?.let { subscribeResponse(it, listener) } ?: ({ listener?.onFailure(null); null }())

    fun getLandmarkDetail(venueId: Long, listener: ResponseListener<LandmarkEntity>?) =
            subscribeResponse(apiService.getLandmarkDetail(venueId), listener)

    fun getLandmarkRecommendEnterpriseList(venueId: Long, page: Int, listener: ResponseListener<EnterpriseEntity>?) =
            subscribeResponse(apiService.getLandmarkRecommendEnterpriseList(venueId, page), listener)

    fun getLandmarkCultureList(venueId: Long, page: Int, listener: ResponseListener<NewsEntity>?) =
            subscribeResponse(apiService.getLandmarkOtherCulture(venueId, page), listener)

    fun getLandmarkEnterpriseDetail(organizationId: Long, listener: ResponseListener<EnterpriseEntity>?) =
            subscribeResponse(apiService.getLandmarkEnterpriseDetail(organizationId), listener)

    /**
     * The page number is passed by the name pageIndex, so any other parameters of the IApi method
     * keep their declared defaults.
     */
    fun getLandmarkEnterpriseRecommendProductionList(organizationId: Long, page: Int, listener: ResponseListener<ProductionDetailEntity>?) =
            subscribeResponse(apiService.getLandmarkEnterpriseRecommendProductionList(organizationId, pageIndex = page), listener)

    fun getEnterpriseVideoList(organizationId: Long, page: Int, listener: ResponseListener<EnterpriseEntity>?) =
            subscribeResponse(apiService.getLandmarkEnterpriseVideoList(organizationId, page), listener)

    fun getSupplierTopCategoryList(listener: ResponseListener<CategoryEntity>?) =
            subscribeResponse(apiService.getSupplierTopCategoryList(), listener)

    fun getSupplierChildrenCategoryList(categoryId: Long, listener: ResponseListener<CategoryEntity>?) =
            subscribeResponse(apiService.getSupplierChildrenCategoryList(categoryId), listener)

    /**
     * areaId and categoryId are strings here, not Long as in the other category lookups, and go
     * out ahead of the page number.
     */
    fun getSupplierList(page: Int, areaId: String, categoryId: String, listener: ResponseListener<EnterpriseEntity>?) =
            subscribeResponse(apiService.getSupplierList(areaId, categoryId, page), listener)

    fun getSeedlingCategoryList(listener: ResponseListener<CategoryEntity>?) =
            subscribeResponse(apiService.getSeedlingTopCategory(), listener)

    fun getSeedlingHotRecommendList(page: Int, @IApi.SortType priceSort: Int = 0, lonlatStr: String,
                                    listener: ResponseListener<ProductionEntity>?) =
            subscribeResponse(apiService.getSeedlingHotRecommend(priceSort, lonlatStr, page), listener)

    fun getSeedlingCategoryProductionList(page: Int, priceSort: Int, lonlatStr: String, categoryId: Long,
                                          listener: ResponseListener<ProductionEntity>?) =
            subscribeResponse(apiService.getSeedlingCategoryProduction(categoryId, priceSort, lonlatStr, page), listener)

    fun getNewsChannelList(listener: ResponseListener<ChannelEntity>?) =
            subscribeResponse(apiService.getNewsChannelList(), listener)

    fun getNewsBannerList(listener: ResponseListener<BannerEntity>?) =
            subscribeResponse(apiService.getNewsBannerList(), listener)

    fun getNewsList(page: Int, articleChannelId: Long, groupId: Long, listener: ResponseListener<NewsEntity>?) =
            subscribeResponse(apiService.getNewsList(articleChannelId, groupId, page), listener)

    fun searchNewsList(keyword: String? = "", page: Int, listener: ResponseListener<NewsEntity>?) =
            subscribeResponse(apiService.searchNewsList(keyword.encodeBase64(), page), listener)

    fun getNewsDetail(newsId: Long, listener: ResponseListener<NewsEntity>?) =
            subscribeResponse(apiService.getNewsDetail(newsId), listener)

    /**
     * Posting a comment needs a saved token; without one the relogin prompt fires and the listener
     * fails.
     */
    fun submitNewsComment(newsId: Long, content: String, listener: ResponseListener<Any>?): Disposable? =
            checkToken()?.let {
                subscribeResponse(apiService.submitNewsComment(encodeUserId(), it, newsId, content), listener)
            } ?: ({ listener?.onFailure(null); null }())

    fun getNewsCommentCount(newsId: Long, listener: ResponseListener<CommentEntity>?) =
            subscribeResponse(apiService.getNewsCommentCount(newsId), listener)

    fun getNewsCommentList(page: Int, newsId: Long, listener: ResponseListener<CommentEntity>?) =
            subscribeResponse(apiService.getNewsCommentList(newsId, page), listener)

    fun getVisionVideoList(page: Int, listener: ResponseListener<NewsEntity>?) =
            subscribeResponse(apiService.getVisionVideoList(page), listener)

    fun searchVideoList(keyword: String? = "", page: Int, listener: ResponseListener<NewsEntity>?) =
            subscribeResponse(apiService.searchVisionVideoList(keyword.encodeBase64(), page), listener)

    /**
     * Collecting needs a token; the listener's element type is CheckCollectionThumbUpEntity, while
     * thumbUpData below uses Any.
     */
    fun collectionData(dataId: Long, @DataType dataType: String, listener: ResponseListener<CheckCollectionThumbUpEntity>?): Disposable? =
            checkToken()?.let {
                subscribeResponse(apiService.collectionData(encodeUserId(), it, dataId, dataType), listener)
            } ?: ({ listener?.onFailure(null); null }())

    fun thumbUpData(dataId: Long, @DataType dataType: String, listener: ResponseListener<Any>?): Disposable? =
            checkToken()?.let {
                subscribeResponse(apiService.thumbUp(encodeUserId(), it, dataId, dataType), listener)
            } ?: ({ listener?.onFailure(null); null }())

    /**
     * Uses checkToken(false), so a logged-out user is not sent to log in. Instead the listener
     * synchronously receives CheckCollectionThumbUpEntity.createNegative() through
     * onSingleDataSuccess, and null is returned because no request is made.
     */
    fun checkCollectionThumbUp(dataId: Long, @DataType dataType: String, listener: ResponseListener<CheckCollectionThumbUpEntity>?): Disposable? =
            checkToken(false)?.let {
                subscribeResponse(apiService.checkCollectionThumbUp(encodeUserId(), it, dataId, dataType), listener)
            } ?: ({ listener?.onSingleDataSuccess(CheckCollectionThumbUpEntity.createNegative()); null }())

    fun getVisionVideoDetail(newsId: Long, listener: ResponseListener<NewsEntity>?) =
            subscribeResponse(apiService.getVisionVideoDetail(newsId), listener)

    fun getVisionRelationVideoList(newsId: Long, page: Int, listener: ResponseListener<NewsEntity>?) =
            subscribeResponse(apiService.getVisionRelationVideoList(newsId, page), listener)

    /**
     * Callback contract shared by every method above: only onFailure must be overridden, and the
     * three success hooks default to doing nothing. Within this class, onFailure(null) marks the
     * local failures, and onSingleDataSuccess is called directly only by checkCollectionThumbUp.
     */
    abstract class ResponseListener<T> {
        open fun onMultiDataSuccess(data: List<T>) {}
        open fun onPagingDataSuccess(data: ListEntity<T>?) {}
        open fun onSingleDataSuccess(data: T?) {}
        abstract fun onFailure(msg: String?)
    }
}
