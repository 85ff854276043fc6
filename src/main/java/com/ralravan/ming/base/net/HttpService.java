package com.ralravan.ming.base.net;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 使用Retrofit 定义请求方式接口
 */
public interface HttpService {
    /** get请求 */
    @GET
    Observable<ResponseBody> get(@Url String url, @HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> paramMap);

    /** 文件上传 */
    @Multipart
    @POST
    Observable<ResponseBody> uploadPic(@Url String url, @HeaderMap Map<String, String> headerMap, @Part MultipartBody.Part file);

    /** 文件上传 */
    @Multipart
    @POST
    Observable<ResponseBody> uploadJson(@Url String url, @Part("json") RequestBody json, @Part MultipartBody.Part file);

    /** 多文件上传 */
    @Multipart
    @POST
    Observable<ResponseBody> uploadMorePic(@Url String url, @HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> paramMap, @Part List<MultipartBody.Part> parts);

    /** 文件上传 */
    @POST
    Observable<ResponseBody> uploadPic1(@Url String url, @HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> paramMap, @Body RequestBody body);

    /** delete请求 */
    @DELETE
    Observable<ResponseBody> delete(@Url String url, @HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> paramMap);

    /** post请求 */
    @POST
    @FormUrlEncoded
    Observable<ResponseBody> post(@Url String url, @HeaderMap Map<String, String> headerMap, @FieldMap Map<String, String> paramMap);

    /** put请求 */
    @PUT
    @FormUrlEncoded
    Observable<ResponseBody> put(@Url String url, @HeaderMap Map<String, String> headerMap, @FieldMap Map<String, String> paramMap);

    /** postJson请求 */
    @POST
    Observable<ResponseBody> postJson(@Url String url, @HeaderMap Map<String, String> headerMap, @Body RequestBody paramMap);

    /** putJson请求 */
    @PUT
    Observable<ResponseBody> putJson(@Url String url, @HeaderMap Map<String, String> headerMap, @Body RequestBody paramMap);

    /** getJson请求 */
    @GET
    @Headers({"Content-Type: application/json","Accept: application/json"})
    Observable<ResponseBody> getJson(@Url String url, @HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> paramMap);
}
