/*
 * Declares the backend's HTTP endpoints as a Retrofit interface. Each method returns an RxJava
 * Observable that makes the request when subscribed and emits the parsed response. GET calls pass
 * their values as path segments, and most list calls page with a start offset and a limit, while
 * the account calls post form-encoded fields.
 */
package ke.co.group.standard.thestandardkenya.api;

import ke.co.group.standard.thestandardkenya.api.response.ArticleResponse;
import ke.co.group.standard.thestandardkenya.api.response.CategoryResponse;
import ke.co.group.standard.thestandardkenya.api.response.FBResponse;
import ke.co.group.standard.thestandardkenya.api.response.PaymentResponse;
import ke.co.group.standard.thestandardkenya.api.response.PresentersResponse;
import ke.co.group.standard.thestandardkenya.api.response.Response;
import ke.co.group.standard.thestandardkenya.api.response.ShowsResponse;
import ke.co.group.standard.thestandardkenya.api.response.SlideshowResponse;
import ke.co.group.standard.thestandardkenya.api.response.SubscriptionResponse;
import ke.co.group.standard.thestandardkenya.api.response.TopicsResponse;
import ke.co.group.standard.thestandardkenya.api.response.UserResponse;
import ke.co.group.standard.thestandardkenya.api.response.VideoResponse;
import ke.co.group.standard.thestandardkenya.api.response.YoutubeResponse;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Paths are relative and resolve against the base URL of the Retrofit instance that creates this
 * interface.
 */
public interface RestApi {
    /**
     * The category itself is the first path segment, so the category string picks the endpoint.
     * The int overload below targets articles_cat by id instead.
     */
    @GET("{category}/{start}/{limit}")
    Observable<ArticleResponse> getArticles(@Path("category") String category, @Path("start") int start, @Path("limit") int limit );

    /**
     * Same URL as getArticles(int, ...), but the reply is parsed as a VideoResponse, so the method
     * called decides the model.
     */
    @GET("articles_cat/{id}/{start}/{limit}")
    Observable<VideoResponse> getVideoArticles(@Path("id") int id, @Path("start") int start, @Path("limit") int limit );

    @GET("articles_cat/{id}/{start}/{limit}")
    Observable<ArticleResponse> getArticles(@Path("id") int id, @Path("start") int start, @Path("limit") int limit );

    /**
     * source selects the videos; start and limit page them.
     */
    @GET("videos/{source}/{start}/{limit}")
    Observable<VideoResponse> getVideos(@Path("source") String source, @Path("start") int start, @Path("limit") int limit );

    /**
     * Parameter order here is start, limit, then source, unlike getVideos.
     */
    @GET("get_slideshows/{start}/{limit}/{source}")
    Observable<SlideshowResponse> getSlideShows(@Path("start") int start, @Path("limit") int limit , @Path("source") String source );

    /**
     * Fetches one slideshow by source and id, in the same SlideshowResponse wrapper the list uses.
     */
    @GET("get_single_slideshow/{source}/{id}")
    Observable<SlideshowResponse> getSingleSlideShows(@Path("source") String source, @Path("id") int id );

    @GET("youtube_channel/{tvChannelId}")
    Observable<YoutubeResponse> getYoutubeChannel(@Path("tvChannelId") String tvChannelId );

    @GET("categories/{site}")
    Observable<CategoryResponse> getCategories(@Path("site") String site );

    /**
     * Same URL as getBusiness, but this one parses the reply as videos.
     */
    @GET("articles_business/{type}/{start}/{limit}")
    Observable<VideoResponse> getBusinessVideo(@Path("type") String type, @Path("start") int start, @Path("limit") int limit );

    @GET("articles_business/{type}/{start}/{limit}")
    Observable<ArticleResponse> getBusiness(@Path("type") String type, @Path("start") int start, @Path("limit") int limit );


    /**
     * Takes no arguments; the path alone picks the feed, as with fbAll, spicefb and spicefbAll
     * below.
     */
    @GET("fb")
    Observable<FBResponse> getPosts();

    /**
     * nextPageToken goes in as a path segment, which Retrofit URL-encodes; a null value makes
     * Retrofit throw when the call is built.
     */
    @GET("ktnburudani/{start}/{limit}/{nextPageToken}")
    Observable<VideoResponse> getBurudaniVideos(@Path("start") int start, @Path("limit") int limit, @Path("nextPageToken") String nextPageToken );

    @GET("fbAll")
    Observable<FBResponse> getAllPosts();

    @GET("spicefb")
    Observable<FBResponse> getSpicePosts();

    @GET("spicefbAll")
    Observable<FBResponse> getAllSpicePosts();

    /**
     * The Radio Maisha endpoints take no paging parameters.
     */
    @GET("articles_radio_maisha")
    Observable<ArticleResponse> getRadioMaishaArticles();

    @GET("presenters_radio_maisha")
    Observable<PresentersResponse> getRadioMaishaPresenters();

    @GET("shows_radio_maisha")
    Observable<ShowsResponse> getRadioMaishaShows();

    /*
login */

    @FormUrlEncoded
    @POST("login")
    Observable<UserResponse> login(@Field("email") String mail, @Field("password") String password);

    /*
    google sign in */

    @FormUrlEncoded
    @POST("google-sign-in")
    Observable<UserResponse> googleSignIn(@Field("name") String name, @Field("email") String mail  );

    /*
register */

    @FormUrlEncoded
    @POST("register")
    Observable<UserResponse> register(@Field("name") String name, @Field("email") String mail, @Field("phone") String phone, @Field("password") String password);


    /*
    get my news */

    @GET("get_my_news/{userid}/{start}/{limit}")
    Observable<ArticleResponse> getMyArticles(@Path("userid") String id, @Path("start") int start, @Path("limit") int limit );


    /*
    retrieve password */

    @FormUrlEncoded
    @POST("forgot_password")
    Observable<UserResponse> forgotPassword(@Field("email") String mail);


    /*
       update password */

    @FormUrlEncoded
    @POST("update_password")
    Observable<UserResponse> updatePassword(@Field("currentPassword") String current, @Field("newPassword") String password, @Field("email") String mail, @Field("userId") int userID);


    /*
       update user details */

    @FormUrlEncoded
    @POST("update_user")
    Observable<UserResponse> updateUser( @Field("name") String name, @Field("email") String email, @Field("phone") String phone, @Field("userId") int userId);

    /**
     * Fetched by a numeric id in the path.
     */
    @GET("subscriptions/{id}")
    Observable<SubscriptionResponse> subscription(@Path("id") int id );

    /**
     * Reads payments/callback for the given id and parses it as a PaymentResponse.
     */
    @GET("payments/callback/{id}")
    Observable<PaymentResponse> checkPayment(@Path("id") int id );

    /**
     * Returns the same UserResponse type as the account POST calls.
     */
    @GET("check_user/{id}")
    Observable<UserResponse> checkUser(@Path("id") int id );

    /**
     * Returns every topic, while user_topics below uses the same TopicsResponse for one user's
     * topics.
     */
    @GET("all_topics")
    Observable<TopicsResponse> getAllTopics();

    /**
     * The user and category are given only as path segments, and no request body is sent.
     */
    @DELETE("delete_user_topic/{userid}/{categoryID}")
    Observable<Response> deleteUserTopics(@Path("userid") String id, @Path("categoryID") String category );

    /**
     * The user id is passed as a String path segment here, while saveUserTopics takes an Integer
     * field.
     */
    @GET("user_topics/{userid}")
    Observable<TopicsResponse> getUserTopics(@Path("userid") String id );

    /*
    save the user's selected topics */

    @FormUrlEncoded
    @POST("subscribe_user_by_topics")
    Observable<Object> saveUserTopics(@Field("userID") Integer userID, @Field("categories") String categories);

}
