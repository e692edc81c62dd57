/*
 * Sends the account requests (login, Google sign-in, registration, password reset, profile and
 * password updates) through RetroClient's API service and reports each result to a UserListener.
 * Every method runs the request on an IO thread and delivers its result on the Android main
 * thread. Each adds its subscription to the CompositeSubscription the caller passes in, so the
 * caller can cancel pending requests by unsubscribing it. A reply flagged as an error and a failed
 * request both reach onError, and a successful reply reaches onUser.
 */
package ke.co.group.standard.thestandardkenya.api;

import ke.co.group.standard.thestandardkenya.api.response.UserResponse;
import ke.co.group.standard.thestandardkenya.listeners.UserListener;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Process-wide singleton obtained through getInstance.
 */
public class ApiManager {

    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    /**
     * Created lazily on the first getInstance call.
     */
    private static ApiManager instance;

    /**
     * Private, so instances come only from getInstance.
     */
    private ApiManager() {

    }

    /**
     * Synchronized so that two threads calling at once cannot both see null and create separate
     * instances.
     */
    public static synchronized ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }


    /*
login */

    public void login(CompositeSubscription compositeSubscription,String mail,String password, UserListener userListener){

        // subscribeOn(Schedulers.io()) runs the network call off the main thread, and
        // observeOn(mainThread()) moves the callbacks onto it so listener code can touch views.
        // Once the caller's composite is unsubscribed, no listener callback fires for this
        // request.
        compositeSubscription.add(RetroClient.getApiService().login(mail,password)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<UserResponse>() {
                    // Nothing to do here, because the result was already delivered in onNext.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport and parse failures, and with Retrofit's Rx adapter non-2xx
                        // statuses, arrive here and pass on only the exception message.
                        userListener.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(UserResponse response) {
                        // A reply can succeed at the HTTP level yet carry an error flag; its
                        // message then goes to onError instead of onUser.
                        if(response.getError()){
                            userListener.onError(response.getMessage());
                        }else{
                            userListener.onUser(response.getUser());
                        }
                    }
                }));
    }


    /*
google signin */

    public void googleSignIn(CompositeSubscription compositeSubscription,String name,String mail, UserListener userListener){

        // Same threading and result handling as login, posting a name and email.
        compositeSubscription.add(RetroClient.getApiService().googleSignIn(name,mail)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<UserResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        userListener.onError(e.getMessage());

                    }

                    @Override
                    public void onNext(UserResponse response) {
                        if(response.getError()){
                            userListener.onError(response.getMessage());
                        }else{
                            userListener.onUser(response.getUser());
                        }



                    }
                }));
    }

    /*
register */

    public void register(CompositeSubscription compositeSubscription,String name,String mail,String phone,String password, UserListener userListener){

        // Same pattern as login, posting name, email, phone and password.
        compositeSubscription.add(RetroClient.getApiService().register(name,mail,phone,password)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<UserResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        userListener.onError(e.getMessage());

                    }

                    @Override
                    public void onNext(UserResponse response) {
                        if(response.getError()){
                            userListener.onError(response.getMessage());
                        }else{
                            userListener.onUser(response.getUser());
                        }
                    }
                }));
    }

    /*
    retrieve password*/

    public void forgotPassword(CompositeSubscription compositeSubscription,String mail, UserListener userListener){

        // Success is also reported through onUser, with whatever user the reply holds.
        compositeSubscription.add(RetroClient.getApiService().forgotPassword(mail)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<UserResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        userListener.onError(e.getMessage());

                    }

                    @Override
                    public void onNext(UserResponse response) {
                        if(response.getError()){
                            userListener.onError(response.getMessage());
                        }else{
                            userListener.onUser(response.getUser());
                        }
                    }
                }));
    }

    /*
    update user profile*/

    public void updateUser(CompositeSubscription compositeSubscription,String name,String mail,String phone,int userId, UserListener userListener){

        // Sends the new profile fields together with userId; the reply is handled as in login.
        compositeSubscription.add(RetroClient.getApiService().updateUser(name,mail,phone,userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<UserResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        userListener.onError(e.getMessage());

                    }

                    @Override
                    public void onNext(UserResponse response) {
                        if(response.getError()){
                            userListener.onError(response.getMessage());
                        }else{
                            userListener.onUser(response.getUser());
                        }
                    }
                }));
    }

    /*
    update user password*/

    public void updatePassword(CompositeSubscription compositeSubscription,String current,String password,String email,int userID, UserListener userListener){

        // Posts the current and new password with the email and user id; the reply is handled the
        // same way.
        compositeSubscription.add(RetroClient.getApiService().updatePassword(current,password,email,userID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<UserResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        userListener.onError(e.getMessage());

                    }

                    @Override
                    public void onNext(UserResponse response) {
                        if(response.getError()){
                            userListener.onError(response.getMessage());
                        }else{
                            userListener.onUser(response.getUser());
                        }
                    }
                }));
    }


}
