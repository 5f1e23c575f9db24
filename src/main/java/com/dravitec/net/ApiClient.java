package com.dravitec.net;

import b.Observable;
import b.Subscription;
import b.a.b.AndroidSchedulers;
import b.c.Func1;
import b.g.Schedulers;
import b.j;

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
import okhttp3.ad;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    public static String alipayCallBackV3 = "http://203.0.113.10:8080/bill/api/alipayCallBackV3";
    public static String wechatCallBackV3 = "http://203.0.113.10:8080/bill/api/wechtpayCallBackV3";
    public static String alipayCallBackByPayingTrainingPlanV3 = "http://203.0.113.10:8080/bill/api/alipayCallBackByPayingTrainingPlanV3";
    public static String wechatCallBackByPayingTrainingPlanV3 = "http://203.0.113.10:8080/bill/api/wechtpayCallBackByPayingTrainingPlanV3";
    public static String alipayCallBackForEnrollmentV3 = "http://203.0.113.10:8080/bill/api/alipayCallBackForEnrollmentV3";
    public static String wechatCallBackForEnrollmentV3 = "http://203.0.113.10:8080/bill/api/wechtpayCallBackForEnrollmentV3";
    public static String alipayCallBackForDrivingSerOrder = "http://203.0.113.10:8080/bill/api/alipayCallBackForDrivingSerOrder";
    public static String wechatCallBackForDrivingSerOrder = "http://203.0.113.10:8080/bill/api/wechatpayCallBackForDrivingSerOrder";

    public static String traineeUsePointOrTicketToActivity = "http://203.0.113.10:8080/bill/api/traineeUsePointOrTicketToActivity";
    public static String wechatCallBackByPayingTrainingPlanAlias = "http://203.0.113.10:8080/bill/api/wechtpayCallBackByPayingTrainingPlanV3";


    public static String aliPayCallBackOfTicketActivity = "http://203.0.113.10:8080/ticketActivity/api/aliPayCallBackOfTicketActivity";
    public static String weChatPayCallBackOfTicketActivity = "http://203.0.113.10:8080/ticketActivity/api/weChatPayCallBackOfTicketActivity";


    public static String alipayCallBackForEnrollment = "http://203.0.113.10:8080/bill/api/alipayCallBackForEnrollment";
    public static String wechatCallBackForEnrollment = "http://203.0.113.10:8080/bill/api/wechtpayCallBackForEnrollment";
    public static String fqlCallBackForEnrollment = "http://203.0.113.10:8080/bill/api/fqlCallBackForEnrollment";
    public static String alipayCallBack = "http://203.0.113.10:8080/bill/api/alipayCallBack";
    public static String wechatCallBack = "http://203.0.113.10:8080/bill/api/wechtpayCallBack";

    public static String alipayCallBackByActivityOrder = "http://203.0.113.10:8080/bill/api/alipayCallBackByActivityOrder";
    public static String wechatCallBackByActivityOrder = "http://203.0.113.10:8080/bill/api/wechtpayCallBackByActivityOrder";


    public static String alipayCallBackByPayingTrainingPlan = "http://203.0.113.10:8080/bill/api/alipayCallBackByPayingTrainingPlan";

    public static String wechatCallBackByPayingTrainingPlan = "http://203.0.113.10:8080/bill/api/wechtpayCallBackByPayingTrainingPlan";

    private <T> Subscription execute(Observable<T> observable, j<T> s) {

        return ProxyUtil.isProxyEnabled(AppInfo.getContext())
                ? null
                : observable.ʼ(Schedulers.ʽ())
                .ʽ(Schedulers.ʽ())
                .ʻ(AndroidSchedulers.ʻ())
                .ʼ(s);
    }

    //服务实例
    private static ApiService service;
    private OkHttpClient okHttpClient;
    private Map<String, Observable<ad>> requestCache = new HashMap<String, Observable<ad>>(10) {
    };

    private int pageSize = 10;

    private static ApiClient instance = new ApiClient();


    public static ApiClient getInstance() {
        if (instance == null) instance = new ApiClient();
        return instance;
    }


    public static String getHowToUseUrl() {
        return "http://203.0.113.10:8080/drivingTips/HowToUse.html";
    }

    public static String getVideoTutorialUrl(int id) {
        return "http://203.0.113.10:8080/vedioTutorial/" + id + "/vedioDetailForMobile";
    }

    public static String getTrainingFieldUrl(int fieldId) {
        return "http://203.0.113.10:8080/" + String.format("drivingTips/trainingField%d.html", fieldId);
    }

    public static String getTrafficSignsUrl() {
        return "http://203.0.113.10:8080/trafficSigns/biaozhi01.html";
    }

    public static String getClassListUrl(int classSiteId) {
        String url = AppInfo.currentCity != null ? "http://203.0.113.10:8080/classmanager/api/queryClassListH5?cityId=" + AppInfo.currentCity.getCityId()
                + "&id=" + classSiteId : "http://203.0.113.10:8080/classmanager/api/queryClassListH5?cityId=306&id=" + classSiteId;
        return url;
    }

    public static String getShoppingUrl() {
        String url = "http://203.0.113.10:8080/h5/shopping/index.jsp?access_token=" + AppInfo.token + "&userType=0";
        return url;
    }

    public static String getDrivingTipsUrl(int lessonNum) {
        String url = "http://203.0.113.10:8080/drivingTips/jiashijz0" + lessonNum + ".html";
        return url;
    }

    public static String getGoodsOrderListUrl() {
        String url = "http://203.0.113.10:8080/goodsOrderMobile/api/queryGoodsOrderList?access_token=" + AppInfo.token + "&userType=0";
        return url;
    }

    /**
     * 超级学霸高分排行榜
     */
    public static String getSuperScholarRankingUrl(int type) {
        String url = "http://203.0.113.10:8080/h5/superScholarRankingList/xbphb.jsp?access_token=" + AppInfo.token + "&subjectId=" + type;
        return url;
    }

    public static String getShareProfitDetailUrl() {
        String url = "http://203.0.113.10:8080/h5/shareprofitdetail/share_index.jsp";
        return url;
    }

    private ApiClient() {
        initRetrofit();
    }


    /**
     * 使用指定的 baseUrl 重建服务实例
     */
    public static void initService(String baseUrl) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder().ʻ(20L, TimeUnit.SECONDS).ʼ(60L, TimeUnit.SECONDS).ʽ(60L, TimeUnit.SECONDS).ʻ();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        service = retrofit.create(ApiService.class);
    }

    //初始化服务实例

    private void initRetrofit() {

        String baseUrl = "http://203.0.113.10:8080/";
        okHttpClient = new OkHttpClient.Builder().ʻ(20L, TimeUnit.SECONDS).ʼ(60L, TimeUnit.SECONDS).ʽ(60L, TimeUnit.SECONDS).ʻ();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        service = retrofit.create(ApiService.class);

    }


    public Subscription getFQResult(j<FQResultEntity> subscriber, int traineeSignId) {

        Observable<FQResultEntity> observable = service.getMortgageList(AppInfo.token, traineeSignId).ʾ(new ResultMapper<FQResultEntity>());
        return execute(observable, subscriber);
    }

    public Subscription getHomeCoachList(j<List<HomeCoachEntity>> s, int cityId, Integer fieldId, Integer type, String sortType, int page) {
        Observable<List<HomeCoachEntity>> observable = service.getCoachList(AppInfo.token, cityId, fieldId, type, sortType, page, 10).ʾ(new ResultMapper<List<HomeCoachEntity>>());
        return execute(observable, s);
    }

    /**
     * 获取全网教练源列表
     */
    public Subscription getCoachListAll(j<List<CoachEntity>> s) {

        Observable<List<CoachEntity>> observable = service.getCoachHistorySignIn(AppInfo.token).ʾ(new ResultMapper<List<CoachEntity>>());
        return execute(observable, s);
    }


    private class ResultMapper<T> implements Func1<HttpResult<T>, T> {

        @Override
        public T call(HttpResult<T> httpResult) {
            return unwrap(httpResult);
        }

        public T unwrap(HttpResult<T> response) {
            int errno = response.getCode();
            //定义API接口返回正确的逻辑code，这里假设0为正确，可根据自己的需求自行编写
            if (errno != 0) {
                throw new ApiException(response.getCode());
            }
            return response.getData();
        }
    }

    public static RequestBody createImagePart(File file) {
        return RequestBody.create(MediaType.ʻ("image/*"), file);

    }

    /**
     * 上传图片文件
     */
    public Observable<List<PhotoEntity>> uploadFile(String filePath) {
        LogUtil.d("uploadFile: ", filePath);
        return service.uploadImage(createImagePart(new File(filePath)));
    }

    /**
     * 用户个人信息界面
     */
    public Subscription getUserInfo(j<UserEntity> s) {
        Observable<UserEntity> observable = service.getTraineeInfo(AppInfo.token).ʾ(new ResultMapper<UserEntity>());
        return execute(observable, s);
    }

    /**
     * 用于获取未登录状态下的驾校列表
     */
    public Subscription getHomeFieldList(j<List<HomeFieldEntity>> s, int cityId, Integer type, Double longitude, Double latitude) {
        Observable<List<HomeFieldEntity>> observable = service.getHomeFields(cityId, type, longitude, latitude).ʾ(new ResultMapper<List<HomeFieldEntity>>());
        return execute(observable, s);
    }

    /**
     * 获取车型列表
     */
    public Subscription getSubjectList(j<List<SubjectEntity>> s, int cityId) {
        Observable<List<SubjectEntity>> observable = service.getSubjectsByCity(AppInfo.token, cityId).ʾ(new ResultMapper<List<SubjectEntity>>());
        return execute(observable, s);
    }

    /**
     * 搜索班级界面
     */
    public Subscription getClassList(j<List<ClassEntity>> s, String cityName, String name, int subjectId) {
        Observable<List<ClassEntity>> observable = service.queryClassListByType(cityName, name, subjectId).ʾ(new ResultMapper<List<ClassEntity>>());
        return execute(observable, s);
    }

    /**
     * 获取班级详情
     */
    public Subscription getClassDetail(j<ClassEntity> s, int classId) {
        Observable<ClassEntity> observable = service.getClassById(classId).ʾ(new ResultMapper<ClassEntity>());
        return execute(observable, s);
    }

    /**
     * 已报名成功的班级列表
     */
    public Subscription getClassSignList(j<List<ClassSignEntity>> s, int traineeId, int categoryId) {
        Observable<List<ClassSignEntity>> observable = service.listClassRegistrations(traineeId, categoryId).ʾ(new ResultMapper<List<ClassSignEntity>>());
        return execute(observable, s);
    }

    /**
     * 已报名的班级详情
     */
    public Subscription getClassSignByPlan(j<List<ClassSignEntity>> s, int planTarget, Integer cityId, Integer getPlan, String target, int page) {
        Observable<List<ClassSignEntity>> observable = service.getTraineeList(AppInfo.token, planTarget, cityId, getPlan, target, page, 10).ʾ(new ResultMapper<List<ClassSignEntity>>());
        return execute(observable, s);
    }

    /**
     * 驾校的实训培训场地列表
     */
    public Subscription getTrainFieldList(j<List<TrainFieldEntity>> s, int cityId, Integer type) {
        Observable<List<TrainFieldEntity>> observable = service.listTrainingFields(AppInfo.token, cityId, type).ʾ(new ResultMapper<List<TrainFieldEntity>>());
        return execute(observable, s);
    }
    /**
     *在开通培训的城市中，根据城市查询驾校，如果传城市名称，则按城市名称查询
     */
    public Subscription getTrainFieldListByCity(j<List<TrainFieldEntity>> s, String cityName) {
        Observable<List<TrainFieldEntity>> observable = service.getTrainFieldsByPlan(AppInfo.token, cityName).ʾ(new ResultMapper<List<TrainFieldEntity>>());
        return execute(observable, s);
    }

    /**
     * 当前城市下的已入驻主训教练详情
     */
    public Subscription getCoachList(j<List<CoachEntity>> s, int trainingId, Integer orderBy, int cityId) {
        Observable<List<CoachEntity>> observable = service.getCoachesByTrainingField(AppInfo.token, trainingId, orderBy, cityId).ʾ(new ResultMapper<List<CoachEntity>>());
        return execute(observable, s);
    }
    /**
     * 根据教练电话搜索教练
     */
    public Subscription getCoachListByCity(j<List<CoachEntity>> s, String cityId) {
        Observable<List<CoachEntity>> observable = service.getCoachByTel(AppInfo.token, cityId).ʾ(new ResultMapper<List<CoachEntity>>());
        return execute(observable, s);
    }

    /**
     * 输入关键词搜索后的培训场地列表(根据位置)
     */
    public Subscription getHomeFieldListByLocation(j<List<HomeFieldEntity>> s, int cityId, Integer type, String keyword, Integer page, Integer size, Double longitude, Double latitude) {
        Observable<List<HomeFieldEntity>> observable = service.listTrainingFieldsApi(AppInfo.token, cityId, type, keyword, page, size, longitude, latitude)
                .ʾ(new ResultMapper<List<HomeFieldEntity>>());
        return execute(observable, s);
    }

    /**
     * 获取驾校费用明细详情
     */
    public Subscription getSubject(j<SubjectEntity> s, int cityId, String trainFieldId) {
        Observable<SubjectEntity> observable = service.getDrivingPrice(AppInfo.token, cityId, trainFieldId).ʾ(new ResultMapper<SubjectEntity>());
        return execute(observable, s);
    }

    /**
     * 首页的教练排行显示
     */
    public Subscription getRecommendCoachList(j<List<CoachEntity>> s) {
        Observable<List<CoachEntity>> observable = service.getHistorySignIn(AppInfo.token).ʾ(new ResultMapper<List<CoachEntity>>());
        return execute(observable, s);
    }

    /**
     * 优惠券列表
     */
    public Subscription getCouponList(j<List<CouponEntity>> s, int page, String traineeSignInId, int type, int status) {
        Observable<List<CouponEntity>> observable = service.getTraineeTickets(AppInfo.token, page, traineeSignInId, type, status, 10).ʾ(new ResultMapper<List<CouponEntity>>());
        return execute(observable, s);
    }

    /**
     * 优惠券状态检测
     */
    public Subscription checkCouponStatus(j<Integer> s, int page, String customId, String orderId, String traineeSignInId) {
        Observable<Integer> observable = service.insertComment(AppInfo.token, page, customId, orderId, traineeSignInId).ʾ(new ResultMapper<Integer>());
        return execute(observable, s);
    }

    /**
     * 获取预约信息和考试状态
     */
    public Subscription bookExam(j<ExamBookResult> s, long time) {
        Observable<ExamBookResult> observable = service.getExamReservationInfo(AppInfo.token).ʻ(time, TimeUnit.MILLISECONDS).ʾ(new ResultMapper<ExamBookResult>());
        return execute(observable, s);
    }

    /*** 获取预约信息和考试状态*/
    public Subscription getExamBookStatus(j<ExamBookResult> s) {
        Observable<ExamBookResult> observable = service.getExamReservationInfo(AppInfo.token).ʾ(new ResultMapper<ExamBookResult>());
        return execute(observable, s);
    }


    /**
     * 报名成功页信息
     */
    public Subscription getSignUpInfo(j<SignUpInfoEntity> s) {
        Observable<SignUpInfoEntity> observable = service.getRegistrationByTrainee(AppInfo.token).ʾ(new ResultMapper<SignUpInfoEntity>());
        return execute(observable, s);
    }

    public Subscription submitSignUp(j<SignUpInfoEntity> s, Integer classSiteId, int classId, String cityName, String realName,
                                     String tel, String idNo, String licenseNo, String address, int discountType,
                                     int needCost, String remark, String cardNo, int payWay, String otherProvince) {
        Observable<SignUpInfoEntity> observable = service.registerTrainWithPromotion(classSiteId, classId, cityName, realName,
                tel, idNo, licenseNo, address, discountType, needCost, remark, cardNo, payWay, otherProvince).ʾ(new ResultMapper<SignUpInfoEntity>());
        return execute(observable, s);
    }

    /**
     * 训练报告列表
     */
    public Subscription getTrainLogList(j<List<TrainLogEntity>> s, Integer traineeSignId, Integer page, Integer id, int driverType) {
        Observable<List<TrainLogEntity>> observable = service.getDrivingLogs(AppInfo.token, traineeSignId, page, id, driverType, 10).ʾ(new ResultMapper<List<TrainLogEntity>>());
        return execute(observable, s);
    }

    /**
     * 手机验证码
     */
    public Subscription getPhoneCode(j<PhoneCodeEntity> s, String cnPhone) {
        Observable<PhoneCodeEntity> observable = service.validatePhone(cnPhone, Md5Util.md5(cnPhone + "YOUR_SIGN_SALT")).ʾ(new ResultMapper<PhoneCodeEntity>());
        return execute(observable, s);
    }

    public Subscription createOrder(j<String> s, String traineeSignInId, double discount, int discountType, double needCost, int payWay, double couponId,
                                    int couponType, double couponMoney) {
        Observable<String> observable = service.payBill(AppInfo.token, traineeSignInId, discount, discountType, needCost, payWay, couponId, couponType, couponMoney)
                .ʾ(new ResultMapper<String>());
        return execute(observable, s);
    }

    public Subscription createOrderV2(j<String> s, String traineeSignInId, double discount, int discountType, double needCost, int payWay, double couponId,
                                      int couponType, double couponMoney) {
        Observable<String> observable = service.payBillOfTrainingPlan(AppInfo.token, traineeSignInId, discount, discountType, needCost, payWay, couponId, couponType, couponMoney)
                .ʾ(new ResultMapper<String>());
        return execute(observable, s);
    }

    public Subscription submitTrainPlan(j<Integer> s, String customId, int traineeSignInId) {
        Observable<Integer> observable = service.insertFeedback(AppInfo.token, customId, traineeSignInId).ʾ(new ResultMapper<Integer>());
        return execute(observable, s);
    }

    public Subscription submitTicketRecord(j<Integer> s, String logId, int type, String signId) {
        Observable<Integer> observable = service.insertDrivingLog(AppInfo.token, logId, type, signId).ʾ(new ResultMapper<Integer>());
        return execute(observable, s);
    }

    public Subscription getUserTicket(j<UserTicketResult> s, String orderId, int discount, double couponId, int discountType, double couponMoney) {
        Observable<UserTicketResult> observable = service.useTicketToOrder(AppInfo.token, orderId, discount, couponId, discountType, couponMoney).ʾ(new ResultMapper<UserTicketResult>());
        return execute(observable, s);
    }
    public Subscription getUserTicketV2(j<UserTicketResult> s, String orderId, int discount, double couponId, int discountType, double couponMoney) {
        Observable<UserTicketResult> observable = service.useTicketToRegister(AppInfo.token, orderId, discount, couponId, discountType, couponMoney).ʾ(new ResultMapper<UserTicketResult>());
        return execute(observable, s);
    }

    public Subscription submitMapForm(j<Integer> signUpInfoEntity, Map<String, String> parameter) {

        Observable<Integer> observable = service.updateTraineeInfo(AppInfo.token, parameter).ʾ(new ResultMapper<Integer>());
        return execute(observable, signUpInfoEntity);
    }

    /**
     * 视频教程
     */
    public Subscription getVideoList(j<List<VideoEntity>> s, int type) {
        Observable<List<VideoEntity>> observable = service.getTutorialVideos(type).ʾ(new ResultMapper<List<VideoEntity>>());
        return execute(observable, s);
    }

    /**
     * 日志留言接口
     */
    public Subscription getLogCommentList(j<List<LogCommentEntity>> s, int logId, int page) {
        Observable<List<LogCommentEntity>> observable = service.getLogComments(AppInfo.token, logId, page, 10).ʾ(new ResultMapper<List<LogCommentEntity>>());
        return execute(observable, s);
    }

    public Subscription getPlanList(j<List<KAPlanDataSource>> s, int type, int cityName, int planId) {
        Observable<List<KAPlanDataSource>> observable = service.getReservationCoachPlans(AppInfo.token, type, cityName, planId).ʾ(new ResultMapper<List<KAPlanDataSource>>());
        return execute(observable, s);
    }

    /**
     * 跳站提交
     */
    public Subscription submitExamAnswer(j<Integer> s, int page, int customId, String traineeSignInId) {
        Observable<Integer> observable = service.handleProgressNode(AppInfo.token, page, customId, traineeSignInId).ʾ(new ResultMapper<Integer>());
        return execute(observable, s);
    }

    /**
     * 跳站提交
     */
    public Subscription submitExamAnswerV2(j<String> s, int page, int customId, int customType, String traineeSignInId) {
        Observable<String> observable = service.jumpTraineeProgressNode(AppInfo.token, page, customId, customType, traineeSignInId).ʾ(new ResultMapper<String>());
        return execute(observable, s);
    }

    /**
     * 提交考试成绩
     */
    public Subscription submitExamResult(j<ExamResult> s, int type, int score, int duration, String content) {
        Observable<ExamResult> observable = service.submitExamResult(AppInfo.token, type, score, duration, content).ʾ(new ResultMapper<ExamResult>());
        return execute(observable, s);
    }

    /**
     * 考试提交
     */
    public Subscription submitExamRecord(j<Integer> s, int type, int customId, String customType, Integer isSync, String plateNumber) {
        Observable<Integer> observable = service.insertDrivingLogComment(AppInfo.token, type, customId, customType, isSync, plateNumber).ʾ(new ResultMapper<Integer>());
        return execute(observable, s);
    }

    /**
     * 考试记录提交
     */
    public Subscription submitExamRecordV2(j<Integer> s, int type, int customId, String customName) {
        Observable<Integer> observable = service.likeDrivingLog(AppInfo.token, type, customId, customName).ʾ(new ResultMapper<Integer>());
        return execute(observable, s);
    }

    /**
     * 考试书面总结
     */
    public Subscription submitExamSummary(j<String> s, int isPassed, int flag, String answers, String which) {
        Observable<String> observable = service.validateReservation(AppInfo.token, isPassed, flag, answers, which).ʾ(new ResultMapper<String>());
        return execute(observable, s);
    }

    /**
     * 推荐教练
     */
    public Subscription getRecommendCoachByField(j<List<HomeCoachEntity>> s, int fieldId, Integer type) {
        Observable<List<HomeCoachEntity>> observable = service.getHomeCoaches(fieldId, type).ʾ(new ResultMapper<List<HomeCoachEntity>>());
        return execute(observable, s);
    }

    /**
     * 获取教练
     */
    public Subscription getCoachDetailById(j<CoachEntity> s, int coachId) {
        Observable<CoachEntity> observable = service.getCoachById(AppInfo.token, coachId).ʾ(new ResultMapper<CoachEntity>());
        return execute(observable, s);
    }

    /**
     * 获取积分记录列表
     */
    public Subscription getPointLogList(j<List<PointLogInfo>> s, int type, int page) {
        Observable<List<PointLogInfo>> observable = service.getPointLogs(AppInfo.token, type, page, pageSize).ʾ(new ResultMapper<List<PointLogInfo>>());
        return execute(observable, s);
    }

    /**
     * 支付成功后回显的教练id
     */
    public Subscription getPhoneNumByOrderId(j<String> s, String orderId) {
        Observable<String> observable = service.getPhoneNumByOrderId(AppInfo.token, orderId).ʾ(new ResultMapper<String>());
        return execute(observable, s);
    }

    public Subscription getCoachStatus(j<Integer> s, int planId) {
        Observable<Integer> observable = service.payRegistration(planId, AppInfo.token).ʾ(new ResultMapper<Integer>());
        return execute(observable, s);
    }

    /**
     * 查询签到状态
     */
    public Subscription getSignResult(j<SignResultEntity> s, int planId) {
        Observable<SignResultEntity> observable = service.dailySign(AppInfo.token, planId).ʾ(new ResultMapper<SignResultEntity>());
        return execute(observable, s);
    }

    /**
     * 获取广告图片列表
     */
    public Subscription getAdList(j<List<AdEntity>> s, String type) {
        Observable<List<AdEntity>> observable = service.getAdvertisements(type).ʾ(new ResultMapper<List<AdEntity>>());
        return execute(observable, s);
    }

    /**
     * 获取积分信息和考试状态
     */
    public Subscription getScore(j<ScoreEntity> s, int cityId) {
        Observable<ScoreEntity> observable = service.getPointInfo(AppInfo.token, cityId).ʾ(new ResultMapper<ScoreEntity>());
        return execute(observable, s);
    }

    /**
     * 获取题目列表
     */

    public Subscription getQuestionList(j<List<QuestionBase>> s, String version) {
        Observable<List<QuestionBase>> observable = service.getQuestionList(version).ʾ(new ResultMapper<List<QuestionBase>>());
        return execute(observable, s);
    }

    /**
     * 获取题目列表接口更新情况
     */

    public Subscription getQuestionUpdate(j<QuestionUpdateEntity> s) {
        Observable<QuestionUpdateEntity> observable = service.getQuestionLastUpdate(AppInfo.token).ʾ(new ResultMapper<QuestionUpdateEntity>());
        return execute(observable, s);
    }

    /**
     * 获取我的教练
     */
    public Subscription getCoachInfo(j<CoachEntity> s) {
        Observable<CoachEntity> observable = service.getMyCoach(AppInfo.token).ʾ(new ResultMapper<CoachEntity>());
        return execute(observable, s);
    }

    /**
     * 学员的分享二维码地址
     */
    public Subscription getShareUrl(j<ShareUrlEntity> s) {
        Observable<ShareUrlEntity> observable = service.getShareQrCode(AppInfo.token).ʾ(new ResultMapper<ShareUrlEntity>());
        return execute(observable, s);
    }


    /**
     * 获取积分信息
     */
    public Subscription getPointCount(j<Integer> s, int planId) {
        Observable<Integer> observable = service.logTraineeTraining(planId, AppInfo.token).ʾ(new ResultMapper<Integer>());
        return execute(observable, s);
    }

    public Subscription getShareProfit(j<ShareProfitEntity> s) {
        Observable<ShareProfitEntity> observable = service.getProfitList(AppInfo.token).ʾ(new ResultMapper<ShareProfitEntity>());
        return execute(observable, s);
    }

    public Subscription getCoachCount(j<String> s, int id, int page, int size) {
        Observable<String> observable = service.giveCoachPoints(AppInfo.token, id, page, size).ʾ(new ResultMapper<String>());
        return execute(observable, s);
    }

    public Subscription getCoachCountByCity(j<String> s, String id) {
        Observable<String> observable = service.updatePayPassword(AppInfo.token, id).ʾ(new ResultMapper<String>());
        return execute(observable, s);
    }

    /**
     * 获取城市列表
     */
    public Subscription getCityList(j<List<City>> s) {
        Observable<List<City>> observable = service.getCityList(AppInfo.token).ʾ(new ResultMapper<List<City>>());
        return execute(observable, s);
    }


    /**
     * 日志留言接口
     */
    public Subscription getLogMessageList(j<LogMessageEntity> s, int logId) {
        Observable<LogMessageEntity> observable = service.getDrivingLogMessages(AppInfo.token, logId, 10).ʾ(new ResultMapper<LogMessageEntity>());
        return execute(observable, s);
    }

    /**
     * 检查一下版本
     */
    public Subscription getUpdateInfo(j<UpdateResult> s) {
        Observable<UpdateResult> observable = service.checkAppVersion(11).ʾ(new ResultMapper<UpdateResult>());
        return execute(observable, s);
    }

    /**
     * 课堂提分视频接口
     */
    public Subscription checkWatchVideo(j<Boolean> s, String userId) {
        Observable<Boolean> observable = service.checkPayPassword(AppInfo.token, userId).ʾ(new ResultMapper<Boolean>());
        return execute(observable, s);
    }

    /**
     * 获取通过的City列表
     */
    public Subscription getCityDetail(j<CityEntity> s) {
        Observable<CityEntity> observable = service.getProvinceCityList().ʾ(new ResultMapper<CityEntity>());
        return execute(observable, s);
    }

    /**
     * 获取最新的报名记录信息
     */
    public Subscription getPaidFeeList(j<List<PaidFeeInfo>> s, int signUpId) {
        Observable<List<PaidFeeInfo>> observable = service.getPaidFeeOfRegistration(signUpId, AppInfo.token).ʾ(new ResultMapper<List<PaidFeeInfo>>());
        return execute(observable, s);
    }

    /**
     * 拼团报名
     */
    public Subscription getPlanSignInfo(j<String> subscriber, String releaseTrainingId) {
        Observable<String> observable = service.payForEnrollment(AppInfo.token, releaseTrainingId).ʾ(new ResultMapper<String>());
        return execute(observable, subscriber);
    }

    /**
     * 拼团报名校验
     */
    public Subscription getTrainingPlanDetail(j<ReleasedTrainingDetailInfo> subscriber, String releaseTrainingId) {
        Observable<ReleasedTrainingDetailInfo> observable = service.getReleasedTrainingDetail(AppInfo.token, releaseTrainingId).ʾ(new ResultMapper<ReleasedTrainingDetailInfo>());
        return execute(observable, subscriber);
    }

    /**
     * 拉取订单
     */
    public Subscription getOrderInfo(j<OrderInfo> subscriber, String orderId) {
        Observable<OrderInfo> observable = service.getDrivingServiceOrder(AppInfo.token, orderId).ʾ(new ResultMapper<OrderInfo>());
        return execute(observable, subscriber);
    }

    /**
     * 获取当前用户拼团报名状态
     */
    public Subscription getPlanSignStatus(j<SignUpInfoEntity> subscriber, String instalmentId) {
        Observable<SignUpInfoEntity> observable = service.prePayInstallment(AppInfo.token, instalmentId).ʾ(new ResultMapper<SignUpInfoEntity>());
        return execute(observable, subscriber);
    }

    public Subscription getIntegerStatus(j<Integer> subscriber) {
        Observable<Integer> observable = service.getRegistrationV5(AppInfo.token).ʾ(new ResultMapper<Integer>());
        return execute(observable, subscriber);
    }

    /**
     * 从服务器获取时间戳
     */
    public Subscription getServerTime(j<String> subscriber) {
        Observable<String> observable = service.confirmExamReservation(AppInfo.token).ʾ(new ResultMapper<String>());
        return execute(observable, subscriber);
    }

    /**
     * 已报名订单取消
     */
    public Subscription checkOrderPaid(j<String> subscriber, String id) {
        Observable<String> observable = service.cancelReservation(AppInfo.token, id).ʾ(new ResultMapper<String>());
        return execute(observable, subscriber);
    }

    /**
     * 余额支付
     */
    public Subscription getBalance(j<Double> subscriber) {
        Observable<Double> observable = service.getTrainingBalance(AppInfo.token).ʾ(new ResultMapper<Double>());
        return execute(observable, subscriber);
    }

    /**
     * 获取账单列表
     */
    public Subscription getBillList(j<List<BillEntity>> subscriber, int page) {
        Observable<List<BillEntity>> observable = service.getBills(AppInfo.token, page, pageSize).ʾ(new ResultMapper<List<BillEntity>>());
        return execute(observable, subscriber);
    }

    /**
     * 获取上一次选择的班级编码
     */
    public Subscription getClassListByCode(j<List<ClassEntity>> subscriber, String id) {
        Observable<List<ClassEntity>> observable = service.getClassListV3(id).ʾ(new ResultMapper<List<ClassEntity>>());
        return execute(observable, subscriber);
    }

    /**
     * 当前用户进度信息
     */
    public Subscription getTrainProgressList(j<List<TrainProgressEntity>> subscriber) {
        Observable<List<TrainProgressEntity>> observable = service.getTrainProgressListV3(AppInfo.token).ʾ(new ResultMapper<List<TrainProgressEntity>>());
        return execute(observable, subscriber);
    }

    /**
     * 获取进度列表
     */
    public Subscription getTrainProgressByType(j<List<TrainProgressEntity>> subscriber, int type) {
        Observable<List<TrainProgressEntity>> observable = service.getTrainProgressList(type).ʾ(new ResultMapper<List<TrainProgressEntity>>());
        return execute(observable, subscriber);
    }

    /**
     * 查询能否支付
     */
    public Subscription getTrainProgressByPlan(j<String> subscriber, int planId) {
        Observable<String> observable = service.canReservationBePaid(AppInfo.token, planId).ʾ(new ResultMapper<String>());
        return execute(observable, subscriber);
    }

    /**
     * 题目科目1 + 科目4 跳转次数
     */
    public Subscription getTraineeQuestionCount(j<Integer> subscriber) {
        Observable<Integer> observable = service.callTraineeApi("traineeDoQuestion", AppInfo.token).ʾ(new ResultMapper<Integer>());
        return execute(observable, subscriber);
    }

    /**
     * 视频教程 科目1 + 科目4 跳转次数
     */
    public Subscription getTraineeVideoCount(j<Integer> subscriber) {
        Observable<Integer> observable = service.callTraineeApi("traineeWatchVideo", AppInfo.token).ʾ(new ResultMapper<Integer>());
        return execute(observable, subscriber);
    }

    /**
     * 分享应用次数
     */
    public Subscription getTraineeShareCount(j<Integer> subscriber) {
        Observable<Integer> observable = service.callTraineeApi("traineeShareApp", AppInfo.token).ʾ(new ResultMapper<Integer>());
        return execute(observable, subscriber);
    }


    /**
     * 首页学员秀
     */
    public Subscription getHomeStuList(j<List<HomeStuEntity>> subscriber, int cityId) {
        Observable<List<HomeStuEntity>> observable = service.getTraineeShowList(cityId).ʾ(new ResultMapper<List<HomeStuEntity>>());
        return execute(observable, subscriber);
    }

    /**
     * 学员秀测试成绩单
     */
    public Subscription getTestItemProgress(j<List<TestItemProgressInfo>> subscriber) {
        Observable<List<TestItemProgressInfo>> observable = service.getTestItemProgressList(AppInfo.token).ʾ(new ResultMapper<List<TestItemProgressInfo>>());
        return execute(observable, subscriber);
    }

    public Subscription getUserCenterOrders(j<List<UserCenterOrder>> subscriber, int page) {
        Observable<List<UserCenterOrder>> observable = service.getTraineeOrders(AppInfo.token, page, pageSize).ʾ(new ResultMapper<List<UserCenterOrder>>());
        return execute(observable, subscriber);
    }

    /**
     * 返回服务列表
     */
    public Subscription getServiceList(j<List<ServiceBean>> subscriber, int countType) {
        Observable<List<ServiceBean>> observable = service.getDrivingServiceList(AppInfo.token, countType).ʾ(new ResultMapper<List<ServiceBean>>());
        return execute(observable, subscriber);
    }

    /**
     * 以 JSON 提交支付参数
     */
    public Subscription submitPayJson(j<FqlPayHelper.OrderResult> subscriber, JSONObject object) {
        Observable<FqlPayHelper.OrderResult> observable = service.submitMerchantPay(RequestBody.create(MediaType.ʻ("application/json; charset=utf-8"), object.toString()));
        return execute(observable, subscriber);
    }

    public Subscription getOrderActivityList(j<List<OrderActivityEntity>> subscriber) {
        Observable<List<OrderActivityEntity>> observable = service.getActivityOrders(AppInfo.token).ʾ(new ResultMapper<List<OrderActivityEntity>>());
        return execute(observable, subscriber);
    }

    /**
     * 按类型提交驾驶服务订单，未知类型返回 null
     */
    public Subscription submitEnrollmentForm(j<String> subscriber, Map<String, String> parameter, int cityName, int subjectId, int type) {
        Observable<String> observable;
        if (type == 1) {
            String name = parameter.get("realName");
            String licenseNum = parameter.get("drivingLisence");
            String phoneNumber = parameter.get("tel");
            String address = parameter.get("livingAddress");
            String areaName = parameter.get("detailAddress");


            String counts = parameter.get("counts");
            int orderCounts = Integer.parseInt(counts);

            String remarkInfo = parameter.get("remarkInfo");

            String orderStr = parameter.get("price");
            Double price = Double.parseDouble(orderStr);
            String couponStr = parameter.get("amount");
            Double amount = Double.parseDouble(couponStr);
            observable = service.insertDrivingServiceOrderWithCounts(AppInfo.token, name, licenseNum, phoneNumber, address, areaName, orderCounts, remarkInfo, price, amount, cityName, subjectId).ʾ(new ResultMapper<String>());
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
            observable = service.insertDrivingServiceOrder(AppInfo.token, name, licenseNum, phoneNumber, address, areaName, fee, coupon, cityName, subjectId).ʾ(new ResultMapper<String>());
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
            observable = service.insertDrivingServiceOrderV2(AppInfo.token, name, licenseNum, phoneNumber, licensePlateNum, engineNum, fee, coupon, cityName, subjectId).ʾ(new ResultMapper<String>());
        } else {
            return null;
        }
        return execute(observable, subscriber);
    }

    /**
     * 提交订单状态
     */
    public Subscription submitPayOrderStatusV2(j<HttpResult<String>> subscriber, String planId,
                                               String money, String subject, String body) {
        Observable<HttpResult<String>> observable = service.registerTrainee(planId, money, subject, body);
        return observable.ʼ(Schedulers.ʽ())
                .ʽ(Schedulers.ʽ())
                .ʻ(AndroidSchedulers.ʻ())
                .ʼ(subscriber);
    }

    /**
     * 提交订单状态
     */
    public Subscription submitPayOrderStatus(j<HttpResult<String>> subscriber, String planId,
                                             String money, String subject, String body) {
        Observable<HttpResult<String>> observable = service.loginByCode(planId, money, subject, body);
        return observable.ʼ(Schedulers.ʽ())
                .ʽ(Schedulers.ʽ())
                .ʻ(AndroidSchedulers.ʻ())
                .ʼ(subscriber);
    }

    /**
     * 创建订单
     */
    public Subscription createOrderInfo(j<OrderInfo> subscriber, String openId, String firstName, String lastName, String phone, String address, int type,
                                        String city, String district, String cityName, String districtName, int planId, double money, int discountType, double discount) {
        Observable<OrderInfo> observable = service.insertReservation(AppInfo.token, openId, firstName, lastName, phone, address,
                "S", type, city, district, cityName, districtName, planId, money, discountType, discount).ʾ(new ResultMapper<OrderInfo>());
        return execute(observable, subscriber);
    }

    /**
     * 返回服务订单信息
     */
    public Subscription getServiceOrderInfo(j<ServiceOrderInfoBean> subscriber, String planId) {
        Observable<ServiceOrderInfoBean> observable = service.getDrivingServiceOrderInfo(AppInfo.token, planId).ʾ(new ResultMapper<ServiceOrderInfoBean>());
        return execute(observable, subscriber);
    }

    public Subscription getServerOrderList(j<List<ServerOrderEntity>> subscriber, int page) {
        Observable<List<ServerOrderEntity>> observable = service.getServiceOrders(AppInfo.token, page, pageSize).ʾ(new ResultMapper<List<ServerOrderEntity>>());
        return execute(observable, subscriber);
    }

    /**
     * 判断是否设置过密码
     */
    public Subscription checkDailyStatus(j<Boolean> subscriber) {
        Observable<Boolean> observable = service.checkPayPasswordExists(AppInfo.token).ʾ(new ResultMapper<Boolean>());
        return execute(observable, subscriber);
    }

    /**
     * 获取我的教练的每条意见的详情
     */
    public Subscription getCoachDetail(j<CoachDetailEntity> subscriber, int planId, int userType, int count) {
        Observable<CoachDetailEntity> observable = service.getCoachDetail(AppInfo.token, planId, userType, count).ʾ(new ResultMapper<CoachDetailEntity>());
        return execute(observable, subscriber);
    }


    public Subscription getCoachFieldList(j<List<CoachFieldEntity>> subscriber, int coachId) {
        Observable<List<CoachFieldEntity>> observable = service.getCoachTrainingFields(AppInfo.token, coachId).ʾ(new ResultMapper<List<CoachFieldEntity>>());
        return execute(observable, subscriber);
    }


    public Subscription getTrainLogByPlan(j<List<TrainLogEntity>> subscriber, int userId) {
        Observable<List<TrainLogEntity>> observable = service.getDrivingLogById(AppInfo.token, userId).ʾ(new ResultMapper<List<TrainLogEntity>>());
        return execute(observable, subscriber);
    }


}
