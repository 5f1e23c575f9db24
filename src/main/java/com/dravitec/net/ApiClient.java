/*
 * Gives the app one shared entry point to its HTTP backend: a Retrofit service over OkHttp with
 * Gson conversion and RxJava call adapters, plus static callback URLs and page-link builders
 * rooted at SERVER_URL. Most request methods take a Subscriber and ask the static service for an
 * Observable of a response envelope. They unwrap it with ResultMapper, which turns a nonzero code
 * into an ApiException, and hand the chain to execute. execute runs the call on the io scheduler
 * and delivers results on the Android main thread, or, when a proxy is detected, returns null
 * without subscribing. The static service is built when the class initializes and can later be
 * replaced by initService, which changes it for every later request.
 */
package com.dravitec.net;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.Subscriber;

import com.dravitec.ui.AppInfo;
import com.dravitec.util.LogUtil;
import com.dravitec.util.Md5Util;
import com.dravitec.util.ProxyUtil;
import com.dravitec.entity.AdEntity;
import com.dravitec.entity.BillEntity;
import com.dravitec.entity.City;
import com.dravitec.entity.CityEntity;
import com.dravitec.entity.ClassEntity;
import com.dravitec.entity.ClassSignEntity;
import com.dravitec.entity.CoachEntity;
import com.dravitec.entity.CoachFieldEntity;
import com.dravitec.entity.CouponEntity;
import com.dravitec.entity.ExamBookResult;
import com.dravitec.entity.ExamResult;
import com.dravitec.entity.FQResultEntity;
import com.dravitec.entity.HomeCoachEntity;
import com.dravitec.entity.HomeFieldEntity;
import com.dravitec.entity.HomeStuEntity;
import com.dravitec.entity.LogCommentEntity;
import com.dravitec.entity.LogMessageEntity;
import com.dravitec.entity.OrderActivityEntity;
import com.dravitec.entity.PhoneCodeEntity;
import com.dravitec.entity.PhotoEntity;
import com.dravitec.entity.PointLogInfo;
import com.dravitec.entity.QuestionBase;
import com.dravitec.entity.QuestionUpdateEntity;
import com.dravitec.entity.ScoreEntity;
import com.dravitec.entity.ServerOrderEntity;
import com.dravitec.entity.ServiceBean;
import com.dravitec.entity.ServiceOrderInfoBean;
import com.dravitec.entity.ShareProfitEntity;
import com.dravitec.entity.ShareUrlEntity;
import com.dravitec.entity.SignResultEntity;
import com.dravitec.entity.SignUpInfoEntity;
import com.dravitec.entity.SubjectEntity;
import com.dravitec.entity.TestItemProgressInfo;
import com.dravitec.entity.TrainFieldEntity;
import com.dravitec.entity.TrainLogEntity;
import com.dravitec.entity.TrainProgressEntity;
import com.dravitec.entity.UpdateResult;
import com.dravitec.entity.UserCenterOrder;
import com.dravitec.entity.UserEntity;
import com.dravitec.entity.UserTicketResult;
import com.dravitec.entity.VideoEntity;
import com.dravitec.pay.installment.FqlPayHelper;
import com.dravitec.view.plangrid.KAPlanDataSource;
import com.renrifen.driving.personal.edition.model.CoachDetailEntity;
import com.renrifen.driving.personal.edition.model.OrderInfo;
import com.renrifen.driving.personal.edition.model.PaidFeeInfo;
import com.renrifen.driving.personal.edition.model.ReleasedTrainingDetailInfo;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A singleton whose request methods all go through the one static service field, so whichever
 * Retrofit instance last assigned it serves every later call. Tokens are read from AppInfo.token
 * when each method runs, so a request built before login carries the old value.
 */
public class ApiClient {
    /** 服务器地址：系统属性 dravitec.server，默认本机 */
    public static final String SERVER_URL = System.getProperty("dravitec.server", "http://127.0.0.1:8080/");

    /**
     * Payment callback addresses computed at class initialization; they are public and not final,
     * so any code can reassign one, and later readers see the new value. Lines in this group pair
     * one Alipay and one WeChat address per flow.
     */
    public static String alipayCallBackV3 = SERVER_URL + "bill/api/alipayCallBackV3";
    public static String wechatCallBackV3 = SERVER_URL + "bill/api/wechtpayCallBackV3";
    public static String alipayCallBackByPayingTrainingPlanV3 = SERVER_URL + "bill/api/alipayCallBackByPayingTrainingPlanV3";
    public static String wechatCallBackByPayingTrainingPlanV3 = SERVER_URL + "bill/api/wechtpayCallBackByPayingTrainingPlanV3";
    public static String alipayCallBackForEnrollmentV3 = SERVER_URL + "bill/api/alipayCallBackForEnrollmentV3";
    public static String wechatCallBackForEnrollmentV3 = SERVER_URL + "bill/api/wechtpayCallBackForEnrollmentV3";
    public static String alipayCallBackForDrivingSerOrder = SERVER_URL + "bill/api/alipayCallBackForDrivingSerOrder";
    public static String wechatCallBackForDrivingSerOrder = SERVER_URL + "bill/api/wechatpayCallBackForDrivingSerOrder";

    public static String traineeUsePointOrTicketToActivity = SERVER_URL + "bill/api/traineeUsePointOrTicketToActivity";
    /**
     * Holds the same address as wechatCallBackByPayingTrainingPlanV3, but as a separate field:
     * reassigning one does not change the other.
     */
    public static String wechatCallBackByPayingTrainingPlanAlias = SERVER_URL + "bill/api/wechtpayCallBackByPayingTrainingPlanV3";


    /**
     * Ticket-activity callbacks sit under ticketActivity/api rather than bill/api like the rest.
     */
    public static String aliPayCallBackOfTicketActivity = SERVER_URL + "ticketActivity/api/aliPayCallBackOfTicketActivity";
    public static String weChatPayCallBackOfTicketActivity = SERVER_URL + "ticketActivity/api/weChatPayCallBackOfTicketActivity";


    /**
     * Enrollment callbacks without the V3 suffix; besides the Alipay and WeChat pair there is a
     * third, fqlCallBackForEnrollment.
     */
    public static String alipayCallBackForEnrollment = SERVER_URL + "bill/api/alipayCallBackForEnrollment";
    public static String wechatCallBackForEnrollment = SERVER_URL + "bill/api/wechtpayCallBackForEnrollment";
    public static String fqlCallBackForEnrollment = SERVER_URL + "bill/api/fqlCallBackForEnrollment";
    public static String alipayCallBack = SERVER_URL + "bill/api/alipayCallBack";
    public static String wechatCallBack = SERVER_URL + "bill/api/wechtpayCallBack";

    public static String alipayCallBackByActivityOrder = SERVER_URL + "bill/api/alipayCallBackByActivityOrder";
    public static String wechatCallBackByActivityOrder = SERVER_URL + "bill/api/wechtpayCallBackByActivityOrder";


    public static String alipayCallBackByPayingTrainingPlan = SERVER_URL + "bill/api/alipayCallBackByPayingTrainingPlan";

    public static String wechatCallBackByPayingTrainingPlan = SERVER_URL + "bill/api/wechtpayCallBackByPayingTrainingPlan";

    /**
     * Scheduling step shared by every request method that maps through ResultMapper.
     * subscribeOn(io) moves the network call off the main thread. unsubscribeOn(io) keeps
     * cancelling the call off it as well. observeOn(mainThread) lets the Subscriber update views.
     * When ProxyUtil reports a proxy, the Observable is never subscribed: no request is sent, the
     * Subscriber gets no callback at all, and the caller receives null instead of a Subscription.
     * Callers that store or unsubscribe the result must check for null.
     */
    private <T> Subscription execute(Observable<T> observable, Subscriber<T> s) {

        return ProxyUtil.isProxyEnabled(AppInfo.getContext())
                ? null
                : observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    //服务实例
    private static ApiService service;
    /**
     * Client built by initRetrofit for the service made in the constructor; initService builds its
     * own separate client and leaves this field as it was.
     */
    private OkHttpClient okHttpClient;
    private Map<String, Observable<ResponseBody>> requestCache = new HashMap<String, Observable<ResponseBody>>(10) {
    };

    /**
     * Page size sent by the list methods that read this field: point logs, bills, user-center
     * orders and service orders. Other list methods pass a literal 10, so changing this field does
     * not affect them.
     */
    private int pageSize = 10;

    /**
     * Created eagerly during class initialization. The constructor's initRetrofit has therefore
     * assigned service before any method body of this class runs.
     */
    private static ApiClient instance = new ApiClient();


    /**
     * instance is assigned when the class loads and nothing in this class sets it to null, so the
     * null branch does not create a second client; every caller shares one object.
     */
    public static ApiClient getInstance() {
        if (instance == null) instance = new ApiClient();
        return instance;
    }


    public static String getHowToUseUrl() {
        return SERVER_URL + "drivingTips/HowToUse.html";
    }

    /**
     * id becomes a path segment: id 7 gives SERVER_URL + vedioTutorial/7/vedioDetailForMobile.
     */
    public static String getVideoTutorialUrl(int id) {
        return SERVER_URL + "vedioTutorial/" + id + "/vedioDetailForMobile";
    }

    public static String getTrainingFieldUrl(int fieldId) {
        // String.format uses the default locale, so %d prints localized digits in locales whose
        // digits are not ASCII. In an English locale, fieldId 3 gives
        // drivingTips/trainingField3.html.
        return SERVER_URL + String.format("drivingTips/trainingField%d.html", fieldId);
    }

    public static String getTrafficSignsUrl() {
        return SERVER_URL + "trafficSigns/biaozhi01.html";
    }

    public static String getClassListUrl(int classSiteId) {
        // Reads AppInfo.currentCity at call time and uses its city id. When it is null the query
        // falls back to the fixed cityId 306: classSiteId 5 then gives
        // classmanager/api/queryClassListH5?cityId=306&id=5.
        return AppInfo.currentCity != null ? SERVER_URL + "classmanager/api/queryClassListH5?cityId=" + AppInfo.currentCity.getCityId()
                + "&id=" + classSiteId : SERVER_URL + "classmanager/api/queryClassListH5?cityId=306&id=" + classSiteId;
    }

    public static String getShoppingUrl() {
        // The token is appended to the query string without URL encoding, and userType is always 0
        // here. If AppInfo.token is null, string concatenation writes the four letters null into
        // the URL.
        return SERVER_URL + "h5/shopping/index.jsp?access_token=" + AppInfo.token + "&userType=0";
    }

    public static String getDrivingTipsUrl(int lessonNum) {
        // Only one "0" is prefixed, whatever the number's width: lessonNum 3 gives
        // jiashijz03.html, and lessonNum 12 gives jiashijz012.html.
        return SERVER_URL + "drivingTips/jiashijz0" + lessonNum + ".html";
    }

    public static String getGoodsOrderListUrl() {
        // Same token handling as getShoppingUrl: appended unencoded, a null token becomes the text
        // null, and userType is fixed at 0.
        return SERVER_URL + "goodsOrderMobile/api/queryGoodsOrderList?access_token=" + AppInfo.token + "&userType=0";
    }

    /**
     * 超级学霸高分排行榜
     */
    public static String getSuperScholarRankingUrl(int type) {
        // The type argument is written directly as subjectId, next to the unencoded token.
        return SERVER_URL + "h5/superScholarRankingList/xbphb.jsp?access_token=" + AppInfo.token + "&subjectId=" + type;
    }

    public static String getShareProfitDetailUrl() {
        return SERVER_URL + "h5/shareprofitdetail/share_index.jsp";
    }

    /**
     * Private, so the eager static field is the only place that calls it. Building Retrofit here
     * assigns the static service used by every request method.
     */
    private ApiClient() {
        initRetrofit();
    }


    /**
     * 使用指定的 baseUrl 重建服务实例
     */
    public static void initService(String baseUrl) {
        // Replaces the shared static service for every later request, using a new client with the
        // same 20-second connect and 60-second read and write timeouts. Observables already
        // created keep the service that made them. Calling this first still works: touching the
        // class runs its initialization, where the constructor builds the default service, and
        // only then does this body replace it.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(20L, TimeUnit.SECONDS).readTimeout(60L, TimeUnit.SECONDS).writeTimeout(60L, TimeUnit.SECONDS).build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        service = retrofit.create(ApiService.class);
    }

    //初始化服务实例

    private void initRetrofit() {

        // The base URL is SERVER_URL, so it inherits that value's trailing-slash requirement.
        String baseUrl = SERVER_URL;
        // Timeouts are 20 seconds to connect and 60 seconds each to read and write, matching
        // initService. The client is kept in okHttpClient.
        okHttpClient = new OkHttpClient.Builder().connectTimeout(20L, TimeUnit.SECONDS).readTimeout(60L, TimeUnit.SECONDS).writeTimeout(60L, TimeUnit.SECONDS).build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        // Writes the static field, not an instance field. It runs only when instance is created,
        // so it sets the initial service that initService may later replace.
        service = retrofit.create(ApiService.class);

    }


    public Subscription getFQResult(Subscriber<FQResultEntity> subscriber, int traineeSignId) {

        // Calls getMortgageList with the token and sign id. As with every method built this way,
        // nothing is sent until execute subscribes. The Subscriber then gets the unwrapped data
        // or, for a nonzero code, an ApiException in onError.
        Observable<FQResultEntity> observable = service.getMortgageList(AppInfo.token, traineeSignId).map(new ResultMapper<FQResultEntity>());
        return execute(observable, subscriber);
    }

    public Subscription getHomeCoachList(Subscriber<List<HomeCoachEntity>> s, int cityId, Integer fieldId, Integer type, String sortType, int page) {
        // Sends page with a fixed size of 10 instead of pageSize. fieldId and type are boxed, so
        // callers may pass null.
        Observable<List<HomeCoachEntity>> observable = service.getCoachList(AppInfo.token, cityId, fieldId, type, sortType, page, 10).map(new ResultMapper<List<HomeCoachEntity>>());
        return execute(observable, s);
    }

    /**
     * 获取全网教练源列表
     */
    public Subscription getCoachListAll(Subscriber<List<CoachEntity>> s) {

        // Calls getCoachHistorySignIn, while getRecommendCoachList calls getHistorySignIn, a
        // different service method with the same result type.
        Observable<List<CoachEntity>> observable = service.getCoachHistorySignIn(AppInfo.token).map(new ResultMapper<List<CoachEntity>>());
        return execute(observable, s);
    }


    /**
     * Non-static inner class, so each use allocates an object tied to this ApiClient. It keeps no
     * state, so instances are interchangeable. As a map function it runs on the io thread after
     * Gson has parsed the envelope, and RxJava's map routes any exception it throws to the
     * Subscriber's onError on the main thread.
     */
    private class ResultMapper<T> implements Func1<HttpResult<T>, T> {

        @Override
        public T call(HttpResult<T> httpResult) {
            return unwrap(httpResult);
        }

        public T unwrap(HttpResult<T> response) {
            // Example: code 0 passes and returns the data, while code 1 throws ApiException(1) and
            // discards any data in that envelope.
            int errno = response.getCode();
            //定义API接口返回正确的逻辑code，这里假设0为正确，可根据自己的需求自行编写
            if (errno != 0) {
                throw new ApiException(response.getCode());
            }
            // Success does not guarantee data: if the envelope carries none, null is returned, and
            // RxJava 1 passes it to onNext, so subscribers must tolerate null.
            return response.getData();
        }
    }

    public static RequestBody createImagePart(File file) {
        return RequestBody.create(MediaType.parse("image/*"), file);

    }

    /**
     * 上传图片文件
     */
    public Observable<List<PhotoEntity>> uploadFile(String filePath) {
        // Logs the path before anything is sent.
        LogUtil.d("uploadFile: ", filePath);
        // Returns the service Observable as is, with no ResultMapper, no scheduling and no proxy
        // check. The caller must subscribe and pick threads itself; nothing is uploaded before
        // that.
        return service.uploadCoachPhoto(createImagePart(new File(filePath)));
    }

    /**
     * 用户个人信息界面
     */
    public Subscription getUserInfo(Subscriber<UserEntity> s) {
        // Sends only the token; the Subscriber gets the trainee's UserEntity once the envelope's
        // code is 0.
        Observable<UserEntity> observable = service.getTraineeInfo(AppInfo.token).map(new ResultMapper<UserEntity>());
        return execute(observable, s);
    }

    /**
     * 用于获取未登录状态下的驾校列表
     */
    public Subscription getHomeFieldList(Subscriber<List<HomeFieldEntity>> s, int cityId, Integer type, Double longitude, Double latitude) {
        // Sends no token, so it can run before login. longitude and latitude are boxed and may be
        // null.
        Observable<List<HomeFieldEntity>> observable = service.getHomeFields(cityId, type, longitude, latitude).map(new ResultMapper<List<HomeFieldEntity>>());
        return execute(observable, s);
    }

    /**
     * 获取车型列表
     */
    public Subscription getSubjectList(Subscriber<List<SubjectEntity>> s, int cityId) {
        // cityId is forwarded with the token to getSubjectsByCity.
        Observable<List<SubjectEntity>> observable = service.getSubjectsByCity(AppInfo.token, cityId).map(new ResultMapper<List<SubjectEntity>>());
        return execute(observable, s);
    }

    /**
     * 搜索班级界面
     */
    public Subscription getClassList(Subscriber<List<ClassEntity>> s, String cityName, String name, int subjectId) {
        // No token is sent; the city name, the search name and subjectId go straight to
        // queryClassListByType.
        Observable<List<ClassEntity>> observable = service.queryClassListByType(cityName, name, subjectId).map(new ResultMapper<List<ClassEntity>>());
        return execute(observable, s);
    }

    /**
     * 获取班级详情
     */
    public Subscription getClassDetail(Subscriber<ClassEntity> s, int classId) {
        // No token is sent; only classId identifies the class.
        Observable<ClassEntity> observable = service.getClassById(classId).map(new ResultMapper<ClassEntity>());
        return execute(observable, s);
    }

    /**
     * 已报名成功的班级列表
     */
    public Subscription getClassSignList(Subscriber<List<ClassSignEntity>> s, int traineeId, int categoryId) {
        // traineeId comes from the caller rather than from the token, and categoryId is forwarded
        // unchanged.
        Observable<List<ClassSignEntity>> observable = service.listClassRegistrations(traineeId, categoryId).map(new ResultMapper<List<ClassSignEntity>>());
        return execute(observable, s);
    }

    /**
     * 已报名的班级详情
     */
    public Subscription getClassSignByPlan(Subscriber<List<ClassSignEntity>> s, int planTarget, Integer cityId, Integer getPlan, String target, int page) {
        // After the token and filters, both page and a fixed size of 10 are sent. cityId and
        // getPlan are boxed and may be null.
        Observable<List<ClassSignEntity>> observable = service.getTraineeList(AppInfo.token, planTarget, cityId, getPlan, target, page, 10).map(new ResultMapper<List<ClassSignEntity>>());
        return execute(observable, s);
    }

    /**
     * 驾校的实训培训场地列表
     */
    public Subscription getTrainFieldList(Subscriber<List<TrainFieldEntity>> s, int cityId, Integer type) {
        // type is boxed and may be null; cityId is required.
        Observable<List<TrainFieldEntity>> observable = service.listTrainingFields(AppInfo.token, cityId, type).map(new ResultMapper<List<TrainFieldEntity>>());
        return execute(observable, s);
    }
    /**
     *在开通培训的城市中，根据城市查询驾校，如果传城市名称，则按城市名称查询
     */
    public Subscription getTrainFieldListByCity(Subscriber<List<TrainFieldEntity>> s, String cityName) {
        // cityName is forwarded as a string with the token to getTrainFieldsByPlan.
        Observable<List<TrainFieldEntity>> observable = service.getTrainFieldsByPlan(AppInfo.token, cityName).map(new ResultMapper<List<TrainFieldEntity>>());
        return execute(observable, s);
    }

    /**
     * 当前城市下的已入驻主训教练详情
     */
    public Subscription getCoachList(Subscriber<List<CoachEntity>> s, int trainingId, Integer orderBy, int cityId) {
        // orderBy is boxed and may be null; trainingId and cityId are required ints.
        Observable<List<CoachEntity>> observable = service.getCoachesByTrainingField(AppInfo.token, trainingId, orderBy, cityId).map(new ResultMapper<List<CoachEntity>>());
        return execute(observable, s);
    }
    /**
     * 根据教练电话搜索教练
     */
    public Subscription getCoachListByCity(Subscriber<List<CoachEntity>> s, String cityId) {
        // Passes its single string argument unchanged, with the token, to getCoachByTel.
        Observable<List<CoachEntity>> observable = service.getCoachByTel(AppInfo.token, cityId).map(new ResultMapper<List<CoachEntity>>());
        return execute(observable, s);
    }

    /**
     * 输入关键词搜索后的培训场地列表(根据位置)
     */
    public Subscription getHomeFieldListByLocation(Subscriber<List<HomeFieldEntity>> s, int cityId, Integer type, String keyword, Integer page, Integer size, Double longitude, Double latitude) {
        // Both page and size come from the caller here, unlike most list methods in this class,
        // which fix the size.
        Observable<List<HomeFieldEntity>> observable = service.listTrainingFieldsApi(AppInfo.token, cityId, type, keyword, page, size, longitude, latitude)
                .map(new ResultMapper<List<HomeFieldEntity>>());
        return execute(observable, s);
    }

    /**
     * 获取驾校费用明细详情
     */
    public Subscription getSubject(Subscriber<SubjectEntity> s, int cityId, String trainFieldId) {
        // trainFieldId is a string and is forwarded unchanged after cityId.
        Observable<SubjectEntity> observable = service.getDrivingPrice(AppInfo.token, cityId, trainFieldId).map(new ResultMapper<SubjectEntity>());
        return execute(observable, s);
    }

    /**
     * 首页的教练排行显示
     */
    public Subscription getRecommendCoachList(Subscriber<List<CoachEntity>> s) {
        Observable<List<CoachEntity>> observable = service.getHistorySignIn(AppInfo.token).map(new ResultMapper<List<CoachEntity>>());
        return execute(observable, s);
    }

    /**
     * 优惠券列表
     */
    public Subscription getCouponList(Subscriber<List<CouponEntity>> s, int page, String traineeSignInId, int type, int status) {
        // Uses a fixed page size of 10. traineeSignInId is a string, and type and status are
        // forwarded as plain ints.
        Observable<List<CouponEntity>> observable = service.getTraineeTickets(AppInfo.token, page, traineeSignInId, type, status, 10).map(new ResultMapper<List<CouponEntity>>());
        return execute(observable, s);
    }

    /**
     * 优惠券状态检测
     */
    public Subscription checkCouponStatus(Subscriber<Integer> s, int page, String customId, String orderId, String traineeSignInId) {
        // The request goes through service.insertComment with page, customId, orderId and
        // traineeSignInId. The Subscriber gets the envelope's Integer data.
        Observable<Integer> observable = service.insertComment(AppInfo.token, page, customId, orderId, traineeSignInId).map(new ResultMapper<Integer>());
        return execute(observable, s);
    }

    /**
     * 获取预约信息和考试状态
     */
    public Subscription bookExam(Subscriber<ExamBookResult> s, long time) {
        // delay holds each response back by time milliseconds on RxJava's computation scheduler;
        // the request itself starts at once. Because delay comes before map, a nonzero code also
        // surfaces as ApiException only after the wait. For time 1500, the result reaches the main
        // thread at least 1.5 seconds after the response arrives. getExamBookStatus is the same
        // call without the delay.
        Observable<ExamBookResult> observable = service.getExamReservationInfo(AppInfo.token).delay(time, TimeUnit.MILLISECONDS).map(new ResultMapper<ExamBookResult>());
        return execute(observable, s);
    }

    /*** 获取预约信息和考试状态*/
    public Subscription getExamBookStatus(Subscriber<ExamBookResult> s) {
        // Same request as bookExam with no delay, so the result follows the response directly.
        Observable<ExamBookResult> observable = service.getExamReservationInfo(AppInfo.token).map(new ResultMapper<ExamBookResult>());
        return execute(observable, s);
    }


    /**
     * 报名成功页信息
     */
    public Subscription getSignUpInfo(Subscriber<SignUpInfoEntity> s) {
        // Sends only the token and receives the trainee's registration as a SignUpInfoEntity.
        Observable<SignUpInfoEntity> observable = service.getRegistrationByTrainee(AppInfo.token).map(new ResultMapper<SignUpInfoEntity>());
        return execute(observable, s);
    }

    public Subscription submitSignUp(Subscriber<SignUpInfoEntity> s, Integer classSiteId, int classId, String cityName, String realName,
                                     String tel, String idNo, String licenseNo, String address, int discountType,
                                     int needCost, String remark, String cardNo, int payWay, String otherProvince) {
        // No token is passed. All fourteen fields go to registerTrainWithPromotion in the same
        // order they are received, and classSiteId may be null because it is boxed.
        Observable<SignUpInfoEntity> observable = service.registerTrainWithPromotion(classSiteId, classId, cityName, realName,
                tel, idNo, licenseNo, address, discountType, needCost, remark, cardNo, payWay, otherProvince).map(new ResultMapper<SignUpInfoEntity>());
        return execute(observable, s);
    }

    /**
     * 训练报告列表
     */
    public Subscription getTrainLogList(Subscriber<List<TrainLogEntity>> s, Integer traineeSignId, Integer page, Integer id, int driverType) {
        // Uses a fixed page size of 10. traineeSignId, page and id are boxed and may be null;
        // driverType is required.
        Observable<List<TrainLogEntity>> observable = service.selectDrivingLogs(AppInfo.token, traineeSignId, page, id, driverType, 10).map(new ResultMapper<List<TrainLogEntity>>());
        return execute(observable, s);
    }

    /**
     * 手机验证码
     */
    public Subscription getPhoneCode(Subscriber<PhoneCodeEntity> s, String cnPhone) {
        // The second argument is Md5Util.md5 of the phone number followed by a fixed suffix
        // string, so the same number always yields the same signature. No token is sent.
        Observable<PhoneCodeEntity> observable = service.validatePhone(cnPhone, Md5Util.md5(cnPhone + "YOUR_SIGN_SALT")).map(new ResultMapper<PhoneCodeEntity>());
        return execute(observable, s);
    }

    public Subscription createOrder(Subscriber<String> s, String traineeSignInId, double discount, int discountType, double needCost, int payWay, double couponId,
                                    int couponType, double couponMoney) {
        // The money arguments are doubles, couponId included, and are forwarded unchanged. The
        // Subscriber gets the envelope's data string.
        Observable<String> observable = service.payBill(AppInfo.token, traineeSignInId, discount, discountType, needCost, payWay, couponId, couponType, couponMoney)
                .map(new ResultMapper<String>());
        return execute(observable, s);
    }

    public Subscription createOrderV2(Subscriber<String> s, String traineeSignInId, double discount, int discountType, double needCost, int payWay, double couponId,
                                      int couponType, double couponMoney) {
        // Same arguments as createOrder, sent to payBillOfTrainingPlan instead of payBill.
        Observable<String> observable = service.payBillOfTrainingPlan(AppInfo.token, traineeSignInId, discount, discountType, needCost, payWay, couponId, couponType, couponMoney)
                .map(new ResultMapper<String>());
        return execute(observable, s);
    }

    public Subscription submitTrainPlan(Subscriber<Integer> s, String customId, int traineeSignInId) {
        // Goes through service.insertFeedback with customId and traineeSignInId. The Integer in
        // the envelope's data reaches the Subscriber.
        Observable<Integer> observable = service.insertFeedback(AppInfo.token, customId, traineeSignInId).map(new ResultMapper<Integer>());
        return execute(observable, s);
    }

    public Subscription submitTicketRecord(Subscriber<Integer> s, String logId, int type, String signId) {
        // Goes through service.insertDrivingLog with logId, type and signId.
        Observable<Integer> observable = service.insertDrivingLog(AppInfo.token, logId, type, signId).map(new ResultMapper<Integer>());
        return execute(observable, s);
    }

    public Subscription getUserTicket(Subscriber<UserTicketResult> s, String orderId, int discount, double couponId, int discountType, double couponMoney) {
        // discount is an int while couponId and couponMoney are doubles; all are sent to
        // useTicketToOrder.
        Observable<UserTicketResult> observable = service.useTicketToOrder(AppInfo.token, orderId, discount, couponId, discountType, couponMoney).map(new ResultMapper<UserTicketResult>());
        return execute(observable, s);
    }
    public Subscription getUserTicketV2(Subscriber<UserTicketResult> s, String orderId, int discount, double couponId, int discountType, double couponMoney) {
        // Same arguments as getUserTicket, sent to useTicketToRegister instead.
        Observable<UserTicketResult> observable = service.useTicketToRegister(AppInfo.token, orderId, discount, couponId, discountType, couponMoney).map(new ResultMapper<UserTicketResult>());
        return execute(observable, s);
    }

    public Subscription submitMapForm(Subscriber<Integer> signUpInfoEntity, Map<String, String> parameter) {

        // The caller's map entries are passed with the token to updateTraineeInfo; this method
        // adds or checks no keys.
        Observable<Integer> observable = service.updateTraineeInfo(AppInfo.token, parameter).map(new ResultMapper<Integer>());
        return execute(observable, signUpInfoEntity);
    }

    /**
     * 视频教程
     */
    public Subscription getVideoList(Subscriber<List<VideoEntity>> s, int type) {
        // No token is sent; only type selects the videos.
        Observable<List<VideoEntity>> observable = service.getTutorialVideos(type).map(new ResultMapper<List<VideoEntity>>());
        return execute(observable, s);
    }

    /**
     * 日志留言接口
     */
    public Subscription getLogCommentList(Subscriber<List<LogCommentEntity>> s, int logId, int page) {
        // Sends page with a fixed size of 10.
        Observable<List<LogCommentEntity>> observable = service.getLogComments(AppInfo.token, logId, page, 10).map(new ResultMapper<List<LogCommentEntity>>());
        return execute(observable, s);
    }

    public Subscription getPlanList(Subscriber<List<KAPlanDataSource>> s, int type, int cityName, int planId) {
        // The three ints are passed to getReservationCoachPlans in the order received: type,
        // cityName, then planId.
        Observable<List<KAPlanDataSource>> observable = service.getReservationCoachPlans(AppInfo.token, type, cityName, planId).map(new ResultMapper<List<KAPlanDataSource>>());
        return execute(observable, s);
    }

    /**
     * 跳站提交
     */
    public Subscription submitExamAnswer(Subscriber<Integer> s, int page, int customId, String traineeSignInId) {
        // Goes through handleProgressNode and expects an Integer.
        Observable<Integer> observable = service.handleProgressNode(AppInfo.token, page, customId, traineeSignInId).map(new ResultMapper<Integer>());
        return execute(observable, s);
    }

    /**
     * 跳站提交
     */
    public Subscription submitExamAnswerV2(Subscriber<String> s, int page, int customId, int customType, String traineeSignInId) {
        // Adds customType over submitExamAnswer, calls jumpTraineeProgressNode, and expects a
        // String.
        Observable<String> observable = service.jumpTraineeProgressNode(AppInfo.token, page, customId, customType, traineeSignInId).map(new ResultMapper<String>());
        return execute(observable, s);
    }

    /**
     * 提交考试成绩
     */
    public Subscription submitExamResult(Subscriber<ExamResult> s, int type, int score, int duration, String content) {
        // The service call takes score before type, the reverse of this method's parameter order;
        // duration and content follow.
        Observable<ExamResult> observable = service.submitExamScores(AppInfo.token, score, type, duration, content).map(new ResultMapper<ExamResult>());
        return execute(observable, s);
    }

    /**
     * 考试提交
     */
    public Subscription submitExamRecord(Subscriber<Integer> s, int type, int customId, String customType, Integer isSync, String plateNumber) {
        // isSync is boxed and may be null. The values go to insertDrivingLogComment in the order
        // received.
        Observable<Integer> observable = service.insertDrivingLogComment(AppInfo.token, type, customId, customType, isSync, plateNumber).map(new ResultMapper<Integer>());
        return execute(observable, s);
    }

    /**
     * 考试记录提交
     */
    public Subscription submitExamRecordV2(Subscriber<Integer> s, int type, int customId, String customName) {
        // Goes through likeDrivingLog with type, customId and customName.
        Observable<Integer> observable = service.likeDrivingLog(AppInfo.token, type, customId, customName).map(new ResultMapper<Integer>());
        return execute(observable, s);
    }

    /**
     * 考试书面总结
     */
    public Subscription submitExamSummary(Subscriber<String> s, int isPassed, int flag, String answers, String which) {
        // Goes through validateReservation, passing isPassed, flag, answers and which in that
        // order.
        Observable<String> observable = service.validateReservation(AppInfo.token, isPassed, flag, answers, which).map(new ResultMapper<String>());
        return execute(observable, s);
    }

    /**
     * 推荐教练
     */
    public Subscription getRecommendCoachByField(Subscriber<List<HomeCoachEntity>> s, int fieldId, Integer type) {
        // No token is sent; type is boxed and may be null.
        Observable<List<HomeCoachEntity>> observable = service.getHomeCoaches(fieldId, type).map(new ResultMapper<List<HomeCoachEntity>>());
        return execute(observable, s);
    }

    /**
     * 获取教练
     */
    public Subscription getCoachDetailById(Subscriber<CoachEntity> s, int coachId) {
        // coachId is sent with the token to getCoachById.
        Observable<CoachEntity> observable = service.getCoachById(AppInfo.token, coachId).map(new ResultMapper<CoachEntity>());
        return execute(observable, s);
    }

    /**
     * 获取积分记录列表
     */
    public Subscription getPointLogList(Subscriber<List<PointLogInfo>> s, int type, int page) {
        // Reads the pageSize field, so it pages the same way as getBillList, getUserCenterOrders
        // and getServerOrderList.
        Observable<List<PointLogInfo>> observable = service.getPointLogs(AppInfo.token, type, page, pageSize).map(new ResultMapper<List<PointLogInfo>>());
        return execute(observable, s);
    }

    /**
     * 支付成功后回显的教练id
     */
    public Subscription getPhoneNumByOrderId(Subscriber<String> s, String orderId) {
        // orderId is forwarded as a string, and the Subscriber gets a string back.
        Observable<String> observable = service.getPhoneNumByOrderId(AppInfo.token, orderId).map(new ResultMapper<String>());
        return execute(observable, s);
    }

    public Subscription getCoachStatus(Subscriber<Integer> s, int planId) {
        // payRegistration takes planId before the token, the reverse of most calls here.
        Observable<Integer> observable = service.payRegistration(planId, AppInfo.token).map(new ResultMapper<Integer>());
        return execute(observable, s);
    }

    /**
     * 查询签到状态
     */
    public Subscription getSignResult(Subscriber<SignResultEntity> s, int planId) {
        // Goes through dailySign with planId.
        Observable<SignResultEntity> observable = service.dailySign(AppInfo.token, planId).map(new ResultMapper<SignResultEntity>());
        return execute(observable, s);
    }

    /**
     * 获取广告图片列表
     */
    public Subscription getAdList(Subscriber<List<AdEntity>> s, String type) {
        // No token is sent; type is a string passed unchanged.
        Observable<List<AdEntity>> observable = service.getAdvertisements(type).map(new ResultMapper<List<AdEntity>>());
        return execute(observable, s);
    }

    /**
     * 获取积分信息和考试状态
     */
    public Subscription getScore(Subscriber<ScoreEntity> s, int cityId) {
        // cityId is the only argument besides the token.
        Observable<ScoreEntity> observable = service.getPointInfo(AppInfo.token, cityId).map(new ResultMapper<ScoreEntity>());
        return execute(observable, s);
    }

    /**
     * 获取题目列表
     */

    public Subscription getQuestionList(Subscriber<List<QuestionBase>> s, String version) {
        // No token; the version string is forwarded unchanged.
        Observable<List<QuestionBase>> observable = service.getQuestionList(version).map(new ResultMapper<List<QuestionBase>>());
        return execute(observable, s);
    }

    /**
     * 获取题目列表接口更新情况
     */

    public Subscription getQuestionUpdate(Subscriber<QuestionUpdateEntity> s) {
        // Sends only the token.
        Observable<QuestionUpdateEntity> observable = service.getQuestionLastUpdate(AppInfo.token).map(new ResultMapper<QuestionUpdateEntity>());
        return execute(observable, s);
    }

    /**
     * 获取我的教练
     */
    public Subscription getCoachInfo(Subscriber<CoachEntity> s) {
        // Sends only the token and returns a single CoachEntity.
        Observable<CoachEntity> observable = service.getMyCoach(AppInfo.token).map(new ResultMapper<CoachEntity>());
        return execute(observable, s);
    }

    /**
     * 学员的分享二维码地址
     */
    public Subscription getShareUrl(Subscriber<ShareUrlEntity> s) {
        // Sends only the token; the Subscriber gets a ShareUrlEntity.
        Observable<ShareUrlEntity> observable = service.getShareQrCode(AppInfo.token).map(new ResultMapper<ShareUrlEntity>());
        return execute(observable, s);
    }


    /**
     * 获取积分信息
     */
    public Subscription getPointCount(Subscriber<Integer> s, int planId) {
        // logTraineeTraining takes planId before the token, the same order as payRegistration.
        Observable<Integer> observable = service.logTraineeTraining(planId, AppInfo.token).map(new ResultMapper<Integer>());
        return execute(observable, s);
    }

    public Subscription getShareProfit(Subscriber<ShareProfitEntity> s) {
        // Sends only the token to getProfitList.
        Observable<ShareProfitEntity> observable = service.getProfitList(AppInfo.token).map(new ResultMapper<ShareProfitEntity>());
        return execute(observable, s);
    }

    public Subscription getCoachCount(Subscriber<String> s, int id, int page, int size) {
        // page and size come from the caller; the result is a string.
        Observable<String> observable = service.giveCoachPoints(AppInfo.token, id, page, size).map(new ResultMapper<String>());
        return execute(observable, s);
    }

    public Subscription getCoachCountByCity(Subscriber<String> s, String id) {
        // Passes its single string argument with the token to updatePayPassword.
        Observable<String> observable = service.updatePayPassword(AppInfo.token, id).map(new ResultMapper<String>());
        return execute(observable, s);
    }

    /**
     * 获取城市列表
     */
    public Subscription getCityList(Subscriber<List<City>> s) {
        // Sends only the token and returns the list of City objects.
        Observable<List<City>> observable = service.getCityList(AppInfo.token).map(new ResultMapper<List<City>>());
        return execute(observable, s);
    }


    /**
     * 日志留言接口
     */
    public Subscription getLogMessageList(Subscriber<LogMessageEntity> s, int logId) {
        // Sends logId and a fixed 10, but no page number.
        Observable<LogMessageEntity> observable = service.getDrivingLogMessages(AppInfo.token, logId, 10).map(new ResultMapper<LogMessageEntity>());
        return execute(observable, s);
    }

    /**
     * 检查一下版本
     */
    public Subscription getUpdateInfo(Subscriber<UpdateResult> s) {
        // Always sends the constant 11 to checkAppVersion, and no token.
        Observable<UpdateResult> observable = service.checkAppVersion(11).map(new ResultMapper<UpdateResult>());
        return execute(observable, s);
    }

    /**
     * 课堂提分视频接口
     */
    public Subscription checkWatchVideo(Subscriber<Boolean> s, String userId) {
        // userId is forwarded with the token to checkPayPassword, and a Boolean comes back.
        Observable<Boolean> observable = service.checkPayPassword(AppInfo.token, userId).map(new ResultMapper<Boolean>());
        return execute(observable, s);
    }

    /**
     * 获取通过的City列表
     */
    public Subscription getCityDetail(Subscriber<CityEntity> s) {
        // Sends no arguments at all, not even the token.
        Observable<CityEntity> observable = service.getProvinceCityList().map(new ResultMapper<CityEntity>());
        return execute(observable, s);
    }

    /**
     * 获取最新的报名记录信息
     */
    public Subscription getPaidFeeList(Subscriber<List<PaidFeeInfo>> s, int signUpId) {
        // signUpId comes before the token here.
        Observable<List<PaidFeeInfo>> observable = service.getPaidFeeOfRegistration(signUpId, AppInfo.token).map(new ResultMapper<List<PaidFeeInfo>>());
        return execute(observable, s);
    }

    /**
     * 拼团报名
     */
    public Subscription getPlanSignInfo(Subscriber<String> subscriber, String releaseTrainingId) {
        // releaseTrainingId is forwarded as a string to payForEnrollment.
        Observable<String> observable = service.payForEnrollment(AppInfo.token, releaseTrainingId).map(new ResultMapper<String>());
        return execute(observable, subscriber);
    }

    /**
     * 拼团报名校验
     */
    public Subscription getTrainingPlanDetail(Subscriber<ReleasedTrainingDetailInfo> subscriber, String releaseTrainingId) {
        // Goes through getReleasedTrainingDetail with the same releaseTrainingId string.
        Observable<ReleasedTrainingDetailInfo> observable = service.getReleasedTrainingDetail(AppInfo.token, releaseTrainingId).map(new ResultMapper<ReleasedTrainingDetailInfo>());
        return execute(observable, subscriber);
    }

    /**
     * 学员取消发布的练车计划
     */
    public Subscription deleteTrainingPlan(Subscriber<String> subscriber, String releaseTrainingId) {
        // Goes through deletePlan with the same releaseTrainingId string.
        Observable<String> observable = service.deletePlan(AppInfo.token, releaseTrainingId).map(new ResultMapper<String>());
        return execute(observable, subscriber);
    }

    /**
     * 拉取订单
     */
    public Subscription getOrderInfo(Subscriber<OrderInfo> subscriber, String orderId) {
        // orderId is sent with the token to getReservationInfo.
        Observable<OrderInfo> observable = service.getReservationInfo(AppInfo.token, orderId).map(new ResultMapper<OrderInfo>());
        return execute(observable, subscriber);
    }

    /**
     * 获取当前用户拼团报名状态
     */
    public Subscription getPlanSignStatus(Subscriber<SignUpInfoEntity> subscriber, String instalmentId) {
        // instalmentId is sent to prePayInstallment, and the result is read as a SignUpInfoEntity.
        Observable<SignUpInfoEntity> observable = service.prePayInstallment(AppInfo.token, instalmentId).map(new ResultMapper<SignUpInfoEntity>());
        return execute(observable, subscriber);
    }

    public Subscription getIntegerStatus(Subscriber<Integer> subscriber) {
        // Sends only the token to getRegistrationV5 and reads an Integer.
        Observable<Integer> observable = service.getRegistrationV5(AppInfo.token).map(new ResultMapper<Integer>());
        return execute(observable, subscriber);
    }

    /**
     * 从服务器获取时间戳
     */
    public Subscription getServerTime(Subscriber<String> subscriber) {
        // Sends only the token to confirmExamReservation, and the Subscriber gets a string.
        Observable<String> observable = service.confirmExamReservation(AppInfo.token).map(new ResultMapper<String>());
        return execute(observable, subscriber);
    }

    /**
     * 已报名订单取消
     */
    public Subscription checkOrderPaid(Subscriber<String> subscriber, String id) {
        // id is sent with the token to cancelReservation.
        Observable<String> observable = service.cancelReservation(AppInfo.token, id).map(new ResultMapper<String>());
        return execute(observable, subscriber);
    }

    /**
     * 余额支付
     */
    public Subscription getBalance(Subscriber<Double> subscriber) {
        // Reads the balance as a Double from getTrainingBalance.
        Observable<Double> observable = service.getTrainingBalance(AppInfo.token).map(new ResultMapper<Double>());
        return execute(observable, subscriber);
    }

    /**
     * 获取账单列表
     */
    public Subscription getBillList(Subscriber<List<BillEntity>> subscriber, int page) {
        // Pages with the pageSize field.
        Observable<List<BillEntity>> observable = service.getBillList(AppInfo.token, page, pageSize).map(new ResultMapper<List<BillEntity>>());
        return execute(observable, subscriber);
    }

    /**
     * 获取上一次选择的班级编码
     */
    public Subscription getClassListByCode(Subscriber<List<ClassEntity>> subscriber, String id) {
        // No token; id is forwarded to getClassListV3.
        Observable<List<ClassEntity>> observable = service.getClassListV3(id).map(new ResultMapper<List<ClassEntity>>());
        return execute(observable, subscriber);
    }

    /**
     * 当前用户进度信息
     */
    public Subscription getTrainProgressList(Subscriber<List<TrainProgressEntity>> subscriber) {
        // Sends only the token to getTrainProgressListV3.
        Observable<List<TrainProgressEntity>> observable = service.getTrainProgressListV3(AppInfo.token).map(new ResultMapper<List<TrainProgressEntity>>());
        return execute(observable, subscriber);
    }

    /**
     * 获取进度列表
     */
    public Subscription getTrainProgressByType(Subscriber<List<TrainProgressEntity>> subscriber, int type) {
        // type is the only argument; no token is sent.
        Observable<List<TrainProgressEntity>> observable = service.getTrainProgressList(type).map(new ResultMapper<List<TrainProgressEntity>>());
        return execute(observable, subscriber);
    }

    /**
     * 查询能否支付
     */
    public Subscription getTrainProgressByPlan(Subscriber<String> subscriber, int planId) {
        // planId is sent with the token to canReservationBePaid.
        Observable<String> observable = service.canReservationBePaid(AppInfo.token, planId).map(new ResultMapper<String>());
        return execute(observable, subscriber);
    }

    /**
     * 题目科目1 + 科目4 跳转次数
     */
    public Subscription getTraineeQuestionCount(Subscriber<Integer> subscriber) {
        // These three counter methods share callTraineeApi and differ only in the action string
        // passed first: traineeDoQuestion, traineeWatchVideo or traineeShareApp.
        Observable<Integer> observable = service.callTraineeApi("traineeDoQuestion", AppInfo.token).map(new ResultMapper<Integer>());
        return execute(observable, subscriber);
    }

    /**
     * 视频教程 科目1 + 科目4 跳转次数
     */
    public Subscription getTraineeVideoCount(Subscriber<Integer> subscriber) {
        Observable<Integer> observable = service.callTraineeApi("traineeWatchVideo", AppInfo.token).map(new ResultMapper<Integer>());
        return execute(observable, subscriber);
    }

    /**
     * 分享应用次数
     */
    public Subscription getTraineeShareCount(Subscriber<Integer> subscriber) {
        Observable<Integer> observable = service.callTraineeApi("traineeShareApp", AppInfo.token).map(new ResultMapper<Integer>());
        return execute(observable, subscriber);
    }


    /**
     * 首页学员秀
     */
    public Subscription getHomeStuList(Subscriber<List<HomeStuEntity>> subscriber, int cityId) {
        // No token is sent; cityId alone selects the list.
        Observable<List<HomeStuEntity>> observable = service.getTraineeShowList(cityId).map(new ResultMapper<List<HomeStuEntity>>());
        return execute(observable, subscriber);
    }

    /**
     * 学员秀测试成绩单
     */
    public Subscription getTestItemProgress(Subscriber<List<TestItemProgressInfo>> subscriber) {
        // Sends only the token.
        Observable<List<TestItemProgressInfo>> observable = service.getTestItemProgressList(AppInfo.token).map(new ResultMapper<List<TestItemProgressInfo>>());
        return execute(observable, subscriber);
    }

    public Subscription getUserCenterOrders(Subscriber<List<UserCenterOrder>> subscriber, int page) {
        // Pages with the pageSize field.
        Observable<List<UserCenterOrder>> observable = service.getTraineeOrders(AppInfo.token, page, pageSize).map(new ResultMapper<List<UserCenterOrder>>());
        return execute(observable, subscriber);
    }

    /**
     * 返回服务列表
     */
    public Subscription getServiceList(Subscriber<List<ServiceBean>> subscriber, int countType) {
        // countType is forwarded with the token.
        Observable<List<ServiceBean>> observable = service.getDrivingServiceList(AppInfo.token, countType).map(new ResultMapper<List<ServiceBean>>());
        return execute(observable, subscriber);
    }

    /**
     * 以 JSON 提交支付参数
     */
    public Subscription submitPayJson(Subscriber<FqlPayHelper.OrderResult> subscriber, JSONObject object) {
        // Serializes the JSONObject with toString and posts it as a UTF-8 JSON body. No
        // ResultMapper is applied, so the Subscriber gets the OrderResult as parsed, with no code
        // check. The call still goes through execute, so it returns null under a proxy.
        Observable<FqlPayHelper.OrderResult> observable = service.submitMerchantPay(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString()));
        return execute(observable, subscriber);
    }

    public Subscription getOrderActivityList(Subscriber<List<OrderActivityEntity>> subscriber) {
        // Sends only the token.
        Observable<List<OrderActivityEntity>> observable = service.getActivityOrders(AppInfo.token).map(new ResultMapper<List<OrderActivityEntity>>());
        return execute(observable, subscriber);
    }

    /**
     * 按类型提交驾驶服务订单，未知类型返回 null
     */
    public Subscription submitEnrollmentForm(Subscriber<String> subscriber, Map<String, String> parameter, int cityName, int subjectId, int type) {
        // Assigned only in the branches for types 1, 2 and 3.
        Observable<String> observable;
        // All parsing below runs on the caller's thread before anything is subscribed. A null
        // counts value throws NumberFormatException, and a null price or amount makes parseDouble
        // throw NullPointerException. These errors reach the caller directly, not onError.
        if (type == 1) {
            String name = parameter.get("realName");
            String licenseNum = parameter.get("drivingLisence");
            String phoneNumber = parameter.get("tel");
            String address = parameter.get("livingAddress");
            String areaName = parameter.get("detailAddress");


            String counts = parameter.get("counts");
            // Example: counts "2" gives orderCounts 2, while "2.0" or an empty value throws
            // NumberFormatException.
            int orderCounts = Integer.parseInt(counts);

            String remarkInfo = parameter.get("remarkInfo");

            String orderStr = parameter.get("price");
            // Example: price "150.5" gives 150.5, and amount is parsed the same way; both are sent
            // as Double.
            Double price = Double.parseDouble(orderStr);
            String couponStr = parameter.get("amount");
            Double amount = Double.parseDouble(couponStr);
            // Type 1 is the only branch that sends the order count and remark, through
            // insertDrivingServiceOrderWithCounts.
            observable = service.insertDrivingServiceOrderWithCounts(AppInfo.token, name, licenseNum, phoneNumber, address, areaName, orderCounts, remarkInfo, price, amount, cityName, subjectId).map(new ResultMapper<String>());
        } else if (type == 2) {
            String name = parameter.get("realName");
            String licenseNum = parameter.get("drivingLisence");
            String phoneNumber = parameter.get("tel");
            String address = parameter.get("livingAddress");
            String areaName = parameter.get("detailAddress");
            String orderStr = parameter.get("price");
            Double fee = Double.parseDouble(orderStr);
            String couponStr = parameter.get("amount");
            Double coupon = Double.parseDouble(couponStr);
            observable = service.insertDrivingServiceOrder(AppInfo.token, name, licenseNum, phoneNumber, address, areaName, fee, coupon, cityName, subjectId).map(new ResultMapper<String>());
        } else if (type == 3) {
            String name = parameter.get("realName");
            String licenseNum = parameter.get("drivingLisence");
            String phoneNumber = parameter.get("tel");
            String licensePlateNum = parameter.get("licensePlateNum");
            String engineNum = parameter.get("engineNum");
            String orderStr = parameter.get("price");
            Double fee = Double.parseDouble(orderStr);
            String couponStr = parameter.get("amount");
            Double coupon = Double.parseDouble(couponStr);
            observable = service.insertVehicleServiceOrder(AppInfo.token, name, licenseNum, phoneNumber, licensePlateNum, engineNum, fee, coupon, cityName, subjectId).map(new ResultMapper<String>());
        } else {
            // Any other type returns null without subscribing, so the Subscriber gets no callback.
            // This is the same null a caller sees from execute under a proxy.
            return null;
        }
        return execute(observable, subscriber);
    }

    /**
     * 提交订单状态
     */
    public Subscription submitPayOrderStatusV2(Subscriber<HttpResult<String>> subscriber, String planId,
                                               String money, String subject, String body) {
        // Skips both ResultMapper and execute. The Subscriber receives the whole HttpResult,
        // nonzero codes included, and must check getCode itself. With no proxy check, it always
        // subscribes and returns the Subscription. No token is sent.
        Observable<HttpResult<String>> observable = service.registerTrainee(planId, money, subject, body);
        return observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 提交订单状态
     */
    public Subscription submitPayOrderStatus(Subscriber<HttpResult<String>> subscriber, String planId,
                                             String money, String subject, String body) {
        // Same scheduling and unwrapping as submitPayOrderStatusV2, but the four strings go to
        // loginByCode.
        Observable<HttpResult<String>> observable = service.loginByCode(planId, money, subject, body);
        return observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 创建订单
     */
    public Subscription createOrderInfo(Subscriber<OrderInfo> subscriber, String openId, String firstName, String lastName, String phone, String address, int type,
                                        String city, String district, String cityName, String districtName, int planId, double money, int discountType, double discount) {
        // The literal "S" is always sent as the seventh argument, between address and type. city
        // and district are sent next to their separate display names.
        Observable<OrderInfo> observable = service.insertReservation(AppInfo.token, openId, firstName, lastName, phone, address,
                "S", type, city, district, cityName, districtName, planId, money, discountType, discount).map(new ResultMapper<OrderInfo>());
        return execute(observable, subscriber);
    }

    /**
     * 返回服务订单信息
     */
    public Subscription getServiceOrderInfo(Subscriber<ServiceOrderInfoBean> subscriber, String planId) {
        // planId is a string here, sent to getDrivingServiceOrder.
        Observable<ServiceOrderInfoBean> observable = service.getDrivingServiceOrder(AppInfo.token, planId).map(new ResultMapper<ServiceOrderInfoBean>());
        return execute(observable, subscriber);
    }

    public Subscription getServerOrderList(Subscriber<List<ServerOrderEntity>> subscriber, int page) {
        // Pages with the pageSize field.
        Observable<List<ServerOrderEntity>> observable = service.getServiceOrders(AppInfo.token, page, pageSize).map(new ResultMapper<List<ServerOrderEntity>>());
        return execute(observable, subscriber);
    }

    /**
     * 判断是否设置过密码
     */
    public Subscription checkDailyStatus(Subscriber<Boolean> subscriber) {
        // Sends only the token to checkPayPasswordExists and reads a Boolean.
        Observable<Boolean> observable = service.checkPayPasswordExists(AppInfo.token).map(new ResultMapper<Boolean>());
        return execute(observable, subscriber);
    }

    /**
     * 获取我的教练的每条意见的详情
     */
    public Subscription getCoachDetail(Subscriber<CoachDetailEntity> subscriber, int planId, int userType, int count) {
        // planId, userType and count are sent in that order after the token.
        Observable<CoachDetailEntity> observable = service.getCoachDetail(AppInfo.token, planId, userType, count).map(new ResultMapper<CoachDetailEntity>());
        return execute(observable, subscriber);
    }


    public Subscription getCoachFieldList(Subscriber<List<CoachFieldEntity>> subscriber, int coachId) {
        // coachId is sent with the token to getCoachTrainingFields.
        Observable<List<CoachFieldEntity>> observable = service.getCoachTrainingFields(AppInfo.token, coachId).map(new ResultMapper<List<CoachFieldEntity>>());
        return execute(observable, subscriber);
    }


    public Subscription getTrainLogByPlan(Subscriber<List<TrainLogEntity>> subscriber, int userId) {
        // userId is sent with the token to getDrivingLogById, and the result is a list.
        Observable<List<TrainLogEntity>> observable = service.getDrivingLogById(AppInfo.token, userId).map(new ResultMapper<List<TrainLogEntity>>());
        return execute(observable, subscriber);
    }


}
