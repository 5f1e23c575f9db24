/*
 * Declares the app's HTTP endpoints as a Retrofit interface: Retrofit builds the implementation at
 * runtime, turning each method's arguments into one request and its reply into an RxJava 1
 * Observable, and with the usual RxJava call adapter nothing is sent until that Observable is
 * subscribed. Relative paths resolve against the client's base URL, while the one absolute URL, on
 * submitMerchantPay, is used as written. Most calls send the session as an access_token form field
 * or query parameter, and every reply except two is wrapped in HttpResult, whose type argument is
 * the payload. The interface holds no state, so the caller must supply the token on each call that
 * needs it.
 */
package com.dravitec.net;

import rx.Observable;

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

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * API接口
 */

public interface ApiService {

    //用户类接口 start
    /**
     * 学员注册
     */
    @FormUrlEncoded
    @POST("user/api/traineeRegisterApi")
    Observable<HttpResult<String>> registerTrainee(@Field("tel") String tel, @Field("validCode") String validCode,
                                                   @Field("password") String pwd, @Field("cityName") String cityName);

    /**
     * Posts the phone number with an md5Sign value that the caller must compute and pass in, since
     * nothing here derives it. The reply is parsed as a PhoneCodeEntity rather than a plain
     * string. Because the method is form-encoded, both values travel in the request body rather
     * than in the URL. If either argument is null, Retrofit leaves that field out of the body
     * instead of sending an empty value, and the server sees the request without it.
     */
    @FormUrlEncoded
    @POST("user/api/validPhoneNew")
    Observable<HttpResult<PhoneCodeEntity>> validatePhone(@Field("tel") String tel, @Field("md5Sign") String md5);

    /**
     * Sends the same four form fields as registerTrainee above (tel, validCode, password and
     * cityName) but to the login endpoint. A caller can therefore build one argument set and
     * choose the method by whether the number is new or already registered. Any of the four left
     * null is simply omitted from the form body. The String payload of the reply is whatever the
     * server returns on login; nothing in this interface stores it or reuses it between calls.
     */
    @FormUrlEncoded
    @POST("user/api/loginApi")
    Observable<HttpResult<String>> loginByCode(@Field("tel") String tel, @Field("validCode") String validCode,
                                               @Field("password") String pwd, @Field("cityName") String cityName);


    //获取学员账号信息
    @FormUrlEncoded
    @POST("trainee/api/queryTrainInfo")
    Observable<HttpResult<UserEntity>> getTraineeInfo(@Field("access_token") String token);

    /**
     * Asks only whether a payment password has been set for the account behind the token, and
     * returns the answer as a Boolean payload. It pairs with updatePayPassword and
     * checkPayPassword below: a caller would normally use this result to choose between setting a
     * new payment password and verifying an existing one. The token is the only field sent, so the
     * answer depends entirely on which session the token identifies.
     */
    @FormUrlEncoded
    @POST("trainee/api/payPasswordExist")
    Observable<HttpResult<Boolean>> checkPayPasswordExists(@Field("access_token") String token);

    /**
     * Reaches any endpoint under trainee/api whose only input is the token and whose reply carries
     * an Integer. Retrofit substitutes the url argument into the {url} placeholder, URL-encoding
     * it as a path segment, so the caller passes just the final endpoint name. For example,
     * passing queryTrainInfo would post to trainee/api/queryTrainInfo. A null url makes Retrofit
     * throw an IllegalArgumentException when the request is built, rather than sending a broken
     * request to the server.
     */
    @FormUrlEncoded
    @POST("trainee/api/{url}")
    Observable<HttpResult<Integer>> callTraineeApi(@Path("url")String url, @Field("access_token") String token);

    /**
     * Sets the payment password for the token's account. The password is sent as given in the form
     * body, so any hashing or format check has to happen in the caller before this method runs.
     * The String payload is the server's reply. When called after checkPayPasswordExists has
     * reported false, this creates the first payment password; it takes the same two fields
     * whether or not a password already exists on the server.
     */
    @FormUrlEncoded
    @POST("trainee/api/updateTrainInfoPayPwd")
    Observable<HttpResult<String>> updatePayPassword(@Field("access_token") String token, @Field("payPassword") String password);

    /**
     * Sends a candidate payment password and gets a Boolean verdict back, using the same
     * payPassword field name as updatePayPassword. Because the check happens on the server, the
     * caller must wait for this Observable before going on with a payment. A null password leaves
     * the field out entirely, so the server receives only the token and decides the result from
     * that.
     */
    @FormUrlEncoded
    @POST("trainee/api/checkPayPassword")
    Observable<HttpResult<Boolean>> checkPayPassword(@Field("access_token") String token, @Field("payPassword") String password);

    //获取金额
    @FormUrlEncoded
    @POST("trainee/api/queryTrainingBalance")
    Observable<HttpResult<Double>> getTrainingBalance(@Field("access_token") String token);

    /**
     * Reads the point balance for one trainee, identified both by the session token and by an
     * explicit traineeId integer. The id is a primitive int, so it can never be omitted: passing 0
     * still sends traineeId=0 in the form body. The reply is parsed into a ScoreEntity. The point
     * log for the same trainee is fetched separately by getPointLogs below.
     */
    @FormUrlEncoded
    @POST("trainee/api/getTraineePointInfo")
    Observable<HttpResult<ScoreEntity>> getPointInfo(@Field("access_token") String token, @Field("traineeId") int id);

    /**
     * Pages through a trainee's point history. Unlike most list calls here, which send page.pageNo
     * and page.pageSize, this endpoint takes pageNum and pageSize, so the two paging styles must
     * not be mixed when adding similar calls. For example, pageNo 2 with rows 20 sends pageNum=2
     * and pageSize=20. The list comes back as PointLogInfo entries inside the HttpResult.
     */
    @FormUrlEncoded
    @POST("trainee/api/getTraineePointLog")
    Observable<HttpResult<List<PointLogInfo>>> getPointLogs(@Field("access_token") String token, @Field("traineeId") int id,
                                                            @Field("pageNum") int pageNo, @Field("pageSize") int rows);

    /**
     * 修改学员信息
     */
    @FormUrlEncoded
    @POST("trainee/api/updateTrainInfo")
    Observable<HttpResult<Integer>> updateTraineeInfo(@Field("access_token") String token, @FieldMap Map<String, String> params);

    //用户接口 end

    //省市列表
    @GET("province/api/queryProviceCityDistinctList")
    Observable<HttpResult<CityEntity>> getProvinceCityList();

    //视频资源
    @FormUrlEncoded
    @POST("vedioTutorial/api/queryVedioTutorialList")
    Observable<HttpResult<List<VideoEntity>>> getTutorialVideos(@Field("subjectId") int subject);

    //记录学员训练日志
    @FormUrlEncoded
    @POST("trainee/api/traineeTrainingLog")
    Observable<HttpResult<Integer>> logTraineeTraining(@Field("logId") int id, @Field("access_token") String token);

    //驾校处报名接口
    //获取驾校列表
    @FormUrlEncoded
    @POST("classmanager/api/queryClassListByType")
    Observable<HttpResult<List<ClassEntity>>> queryClassListByType(@Field("cityName") String cityName,
                                                                   @Field("promotionCode") String promotionCode,
                                                                   @Field("type") Integer classify);

    /**
     * Lists classes for a city using only the city name. The city goes in a cityName form field,
     * the same name queryClassListByType uses, though that call also sends a promotion code and a
     * type. A null city leaves the form body empty, because Retrofit drops null fields. The result
     * has the same List of ClassEntity shape as queryClassListByType, so both can feed the same
     * list display.
     */
    @FormUrlEncoded
    @POST("classmanager/api/queryClassListV3Api")
    Observable<HttpResult<List<ClassEntity>>> getClassListV3(@Field("cityName") String city);

    //报名费支付
    @FormUrlEncoded
    @POST("bill/api/payBillForEnrollment")
    Observable<HttpResult<String>> payForEnrollment(@Field("access_token") String token, @Field("out_trade_no")String order);

    /**
     * Queries the trainee's registration through the V5 endpoint. Only an Integer comes back,
     * whereas getRegistrationByTrainee below returns a full SignUpInfoEntity, so this call suits a
     * quick status check and the other suits showing the details. The token is the only field
     * sent, so the registration read is the one tied to the current session.
     */
    @FormUrlEncoded
    @POST("register/api/queryRegistrationByTraineeV5")
    Observable<HttpResult<Integer>> getRegistrationV5(@Field("access_token") String token);

    /**
     * Pages through the registrations of one class. The class goes in a capitalised Id field and
     * the page in page.pageNo; no page size is sent, so the number of items per page is whatever
     * the server picks. Because both arguments are primitive ints, each request always carries
     * both fields, even when they are zero. Each entry arrives as a ClassSignEntity.
     */
    @FormUrlEncoded
    @POST("classmanager/api/registerDetailForMore")
    Observable<HttpResult<List<ClassSignEntity>>> listClassRegistrations(@Field("Id") int classId, @Field("page.pageNo") int pageNo);

    //分期预付
    @FormUrlEncoded
    @POST("register/api/prePayInstallment")
    Observable<HttpResult<SignUpInfoEntity>> prePayInstallment(@Field("access_token") String token, @Field("tel") String tel);

    //获取当前学员的报名信息
    @FormUrlEncoded
    @POST("register/api/queryRegistrationByTrainee")
    Observable<HttpResult<SignUpInfoEntity>> getRegistrationByTrainee(@Field("access_token") String token);

    //查询报名已缴费用
    @GET("register/api/queryPaidFeeOfRegistration/{registerId}")
    Observable<HttpResult<List<PaidFeeInfo>>> getPaidFeeOfRegistration(@Path("registerId") int registerId, @Query("access_token") String token);

    //学员报名
    @FormUrlEncoded
    @POST("register/api/trainRegisterWithPromotion")
    Observable<HttpResult<SignUpInfoEntity>> registerTrainWithPromotion(@Field("classFlag") Integer classFlag,
                                                                        @Field("classId") int classId,
                                                                        @Field("identity") String identity,
                                                                        @Field("tel") String tel,
                                                                        @Field("realName") String realName,
                                                                        @Field("gender") String gender,
                                                                        @Field("sfzzmurl") String sfzzm,
                                                                        @Field("sfzfmurl") String sfzfm,
                                                                        @Field("desiredTrainProvice") int province,
                                                                        @Field("desiredTrainCity") int city,
                                                                        @Field("desiredTrainDistrict") String district,
                                                                        @Field("desiredTrainPlace") String place,
                                                                        @Field("drivingLicenseType") int licenseType,
                                                                        @Field("promotionCode") String code);

    //根据id查询驾校
    @GET("classmanager/api/queryClassByIdAPI")
    Observable<HttpResult<ClassEntity>> getClassById(@Query("id") int id);


    //首页
    //广告接口
    @GET("advertisement/api/queryAdvertisementList")
    Observable<HttpResult<List<AdEntity>>> getAdvertisements(@Query("showLocation") String location);

    //根据学员id获取训练进展
    @GET("trainingProgress/api/queryTrainingProgressListByIdV3")
    Observable<HttpResult<List<TrainProgressEntity>>> getTrainProgressList(@Query("trainId") int trainId);

    //获取练车教练
    @GET("coach/api/queryShowCoachListApi")
    Observable<HttpResult<List<HomeCoachEntity>>> getHomeCoaches(@Query("cityId") int cityId, @Query("classId") Integer classId);

    //获取练车场
    @GET("trainingField/api/queryShowTrainingFieldApi")
    Observable<HttpResult<List<HomeFieldEntity>>> getHomeFields(@Query("cityId") int cityId,
                                                                @Query("classId") Integer classId,
                                                                @Query("latitude") Double lat,
                                                                @Query("longitude") Double lon);

    //获取展示学员
    @GET("trainee/api/queryShowTraineeApi")
    Observable<HttpResult<List<HomeStuEntity>>> getTraineeShowList(@Query("cityId") int cityId);

    //根据科目与日期获取练车价格
    @FormUrlEncoded
    @POST("drivingPrice/api/queryDrivingPrice")
    Observable<HttpResult<SubjectEntity>> getDrivingPrice(@Field("access_token") String token,
                                                          @Field("subjectId") int subject,
                                                          @Field("date") String date);


    //教练列表
    //获取城市列表
    @GET("city/api/queryCityList")
    Observable<HttpResult<List<City>>> getCityList(@Query("access_token") String token);

    //教练列表
    @FormUrlEncoded
    @POST("coach/api/queryCoachListApi")
    Observable<HttpResult<List<HomeCoachEntity>>> getCoachList(@Field("access_token") String token,
                                                               @Field("cityId") int cityId,
                                                               @Field("classId") Integer classId,
                                                               @Field("trainingFieldId") Integer field,
                                                               @Field("tel") String tel,
                                                               @Field("page.pageNo") int pageNo,
                                                               @Field("page.pageSize") int pageSize);

    //通过手机号查询教练列表
    @FormUrlEncoded
    @POST("coach/api/queryCoachByTelAndCode")
    Observable<HttpResult<List<CoachEntity>>> getCoachByTel(@Field("access_token") String token, @Field("tel") String tel);

    //教练详情
    @FormUrlEncoded
    @POST("coach/api/queryCoachDetail")
    Observable<HttpResult<CoachDetailEntity>> getCoachDetail(@Field("access_token") String token,
                                                             @Field("Id") int coachId,
                                                             @Field("rank") int rank,
                                                             @Field("page.pageNo") int pageNo);

    //教练详情(by id)
    @FormUrlEncoded
    @POST("coach/api/queryCoachDetail")
    Observable<HttpResult<CoachEntity>> getCoachById(@Field("access_token") String token, @Field("Id") int coachId);

    //发表教练评论
    @FormUrlEncoded
    @POST("comment/api/insertComment")
    Observable<HttpResult<Integer>> insertComment(@Field("access_token") String token,
                                                  @Field("coachId") int coachId,
                                                  @Field("score") String score,
                                                  @Field("reservationId") String reservationId,
                                                  @Field("content") String content);


    //练车场列表
    @FormUrlEncoded
    @POST("trainingField/api/listTrainingField")
    Observable<HttpResult<List<TrainFieldEntity>>> listTrainingFields(@Field("access_token") String token,
                                                                      @Field("cityId") int cityId,
                                                                      @Field("classId") Integer classId);

    //练车场列表
    @FormUrlEncoded
    @POST("trainingField/api/listTrainingFieldApi")
    Observable<HttpResult<List<HomeFieldEntity>>> listTrainingFieldsApi(@Field("access_token") String token,
                                                                        @Field("cityId") int cityId,
                                                                        @Field("classId") Integer classId,
                                                                        @Field("name") String name,
                                                                        @Field("district") Integer district,
                                                                        @Field("provinceId") Integer province,
                                                                        @Field("latitude") Double lat, @Field("longitude") Double lon);

    //根据训练计划查询练车场
    @FormUrlEncoded
    @POST("trainingField/api/listTrainingFieldByTrainPlan")
    Observable<HttpResult<List<TrainFieldEntity>>> getTrainFieldsByPlan(@Field("access_token") String token, @Field("trainPlanId") String orderCode);

    //根据练车场与科目查询教练
    @FormUrlEncoded
    @POST("trainingField/api/getCoachByTrainingField")
    Observable<HttpResult<List<CoachEntity>>> getCoachesByTrainingField(@Field("access_token") String token,
                                                                        @Field("trainingField") int fieldId,
                                                                        @Field("classId") Integer classId,
                                                                        @Field("subjectId") int subjectId);

    //查询教练训练计划
    @FormUrlEncoded
    @POST("reservation/api/queryingCoachTrainingPlanV4")
    Observable<HttpResult<List<KAPlanDataSource>>> getReservationCoachPlans(@Field("access_token") String token,
                                                                            @Field("trainingFieldId") int trainingFieldId,
                                                                            @Field("coachId") int coachId,
                                                                            @Field("subjectId") int subject);

    //优惠券相关api
    //生成预支付订单
    @FormUrlEncoded
    @POST("reservation/api/insertReservationV3")
    Observable<HttpResult<OrderInfo>> insertReservation(@Field("access_token") String token, @Field("subject") String subject,
                                                        @Field("trainDate") String date, @Field("beginTimeStr") String startTime,
                                                        @Field("endTimeStr") String endTime, @Field("pickUpLocation") String address,
                                                        @Field("mode") String type, @Field("coachId") int coachId,
                                                        @Field("price") String price, @Field("isTrainingRegister") String isRegister,
                                                        @Field("districtId") String district, @Field("trainingFieldId") String trainingFeild,
                                                        @Field("point") int point, @Field("pointAmount") double pointAmount,
                                                        @Field("ticketId") int ticketId, @Field("ticketAmount") double ticketAmount);

    //获取可用优惠券
    @FormUrlEncoded
    @POST("ticket/api/getTraineeTicketInfo")
    Observable<HttpResult<List<CouponEntity>>> getTraineeTickets(@Field("access_token") String token,
                                                                 @Field("traineeId") int traineeId,
                                                                 @Field("ticketType") String order,
                                                                 @Field("availableOnly") int available,
                                                                 @Field("page.pageNo") int pageNo,
                                                                 @Field("page.pageSize") int pageSize);

    //通过优惠券进行订单支付
    @FormUrlEncoded
    @POST("bill/api/traineeUsePointOrTicketToOrder")
    Observable<HttpResult<UserTicketResult>> useTicketToOrder(@Field("access_token") String token,
                                                              @Field("trainingPlan2Id") String orderId,
                                                              @Field("point") int point,
                                                              @Field("pointAmount") double pointAmount,
                                                              @Field("ticketId") int ticketId,
                                                              @Field("ticketAmount") double ticketAmount);

    //通过优惠券进行报名费支付
    @FormUrlEncoded
    @POST("bill/api/traineeUsePointOrTicketToRegister")
    Observable<HttpResult<UserTicketResult>> useTicketToRegister(@Field("access_token") String token,
                                                                 @Field("out_trade_no") String orderId,
                                                                 @Field("point") int point,
                                                                 @Field("pointAmount") double pointAmount,
                                                                 @Field("ticketId") int ticketId,
                                                                 @Field("ticketAmount") double ticketAmount);


    //支付
    //分期乐支付
    @Headers("Content-type:text/html;charset=utf-8")
    @POST("https://mapi.fenqile.com/merchpay/pay")
    Observable<FqlPayHelper.OrderResult> submitMerchantPay(@Body RequestBody body);

    //账单支付
    @FormUrlEncoded
    @POST("bill/api/payBillV3")
    Observable<HttpResult<String>> payBill(@Field("access_token") String token, @Field("reservation2Id") String orderId,
                                           @Field("payAmount") double payAmount, @Field("payMethod") int payMethod,
                                           @Field("reservationAmount") double sum, @Field("point") int point,
                                           @Field("pointAmount") double pointAmount, @Field("ticketId") int id,
                                           @Field("ticketAmount") double amount);

    //训练计划账单支付
    @FormUrlEncoded
    @POST("bill/api/payBillOfTrainingPlanV3")
    Observable<HttpResult<String>> payBillOfTrainingPlan(@Field("access_token") String token,
                                                         @Field("reservation2Id") String orderId,
                                                         @Field("payAmount") double payAmount,
                                                         @Field("payMethod") int payMethod,
                                                         @Field("reservationAmount") double sum,
                                                         @Field("point") int point,
                                                         @Field("pointAmount") double pointAmount,
                                                         @Field("ticketId") int id,
                                                         @Field("ticketAmount") double amount);


    //获取当前订单信息
    @FormUrlEncoded
    @POST("reservation/api/queryReservationInfo")
    Observable<HttpResult<OrderInfo>> getReservationInfo(@Field("access_token") String token, @Field("id") String id);

    //取消教练订单
    @GET("reservation/api/cancelReservation")
    Observable<HttpResult<String>> cancelReservation(@Query("access_token") String token, @Query("id") String id);


    //驾考预约
    @FormUrlEncoded
    @POST("examReservation/api/reservationInfo")
    Observable<HttpResult<ExamBookResult>> getExamReservationInfo(@Field("access_token") String token);

    /**
     * Confirms the exam booking for the token's account, sending nothing but the token. It follows
     * getExamReservationInfo above, which fetches the booking data as an ExamBookResult; the
     * confirmation reply is a plain String. Because no booking id is sent, the server has to work
     * out which booking to confirm from the session alone.
     */
    @FormUrlEncoded
    @POST("examReservation/api/confirmReservation")
    Observable<HttpResult<String>> confirmExamReservation(@Field("access_token") String token);


    //我的
    //查询学员绑定教练信息
    @FormUrlEncoded
    @POST("coach/api/queryMyCoachForTrainee")
    Observable<HttpResult<CoachEntity>> getMyCoach(@Field("access_token") String token);

    //查询留言信息
    @FormUrlEncoded
    @POST("drivingLog/api/selectDrivingLogComment")
    Observable<HttpResult<List<LogCommentEntity>>> getLogComments(@Field("access_token") String token,
                                                                  @Field("commentLogId") int id,
                                                                  @Field("page.pageNo") int pageNo,
                                                                  @Field("page.pageSize") int pageSize);

    //点赞
    @GET("drivingLog/api/insertDrivingLogLike")
    Observable<HttpResult<Integer>> likeDrivingLog(@Query("access_token") String token,
                                                   @Query("logId") int id,
                                                   @Query("drivingLogUserId") int drivingLogId,
                                                   @Query("isLike") String isLike);

    //查询留言列表
    @GET("drivingLog/api/selectDrivingLogMessageList")
    Observable<HttpResult<LogMessageEntity>> getDrivingLogMessages(@Query("access_token") String token,
                                                                   @Query("page.pageNo") int pageNo,
                                                                   @Query("page.pageSize") int pageSize);

    //根据id查询日志
    @GET("drivingLog/api/selectDrivingLog")
    Observable<HttpResult<List<TrainLogEntity>>> getDrivingLogById(@Query("access_token") String token,
                                                                   @Query("id") int id);

    //发表日志评论
    @FormUrlEncoded
    @POST("drivingLog/api/insertDrivingLogComment")
    Observable<HttpResult<Integer>> insertDrivingLogComment(@Field("access_token") String token,
                                                            @Field("commentLogId") int id,
                                                            @Field("drivingLogUserId") int drivingLogId,
                                                            @Field("commentContent") String commentContent,
                                                            @Field("parentCommentUserId") Integer parentCommentUserId,
                                                            @Field("parentCommentUserName") String parentCommentUserName);

    //发表日志
    @FormUrlEncoded
    @POST("drivingLog/api/insertDrivingLog")
    Observable<HttpResult<Integer>> insertDrivingLog(@Field("access_token") String token,
                                                     @Field("content") String content,
                                                     @Field("logType") int type,
                                                     @Field("drivingLogImgStrList") String picKeys);
    //驾培日志
    //获取日志列表
    @FormUrlEncoded
    @POST("drivingLog/api/selectDrivingLog")
    Observable<HttpResult<List<TrainLogEntity>>> selectDrivingLogs(@Field("access_token") String token,
                                                                   @Field("userId") Integer userId,
                                                                   @Field("classId") Integer classId,
                                                                   @Field("logType") Integer type,
                                                                   @Field("page.pageNo") int pageNo,
                                                                   @Field("page.pageSize") int pageSize);

    /**
     * Fetches the financing options for one class as a single FQResultEntity, not a list. The
     * class id is a primitive int and is always sent, even when it is 0. The token goes with it in
     * the same form body, so the options returned may depend on the account as well as on the
     * class.
     */
    @FormUrlEncoded
    @POST("classmanager/api/queryMortgageListForTrain")
    Observable<HttpResult<FQResultEntity>> getMortgageList(@Field("access_token") String token, @Field("classId") int classId);

    //查询学习进展
    @FormUrlEncoded
    @POST("trainingProgress/api/queryTrainingProgressListV3")
    Observable<HttpResult<List<TrainProgressEntity>>> getTrainProgressListV3(@Field("access_token") String token);

    //提交理论成绩
    @FormUrlEncoded
    @POST("traineeScores/api/insertTraineeScoresV3")
    Observable<HttpResult<ExamResult>> submitExamScores(@Field("access_token") String token, @Field("scores") int score,
                                                        @Field("subjectId") int id, @Field("examinationTime") int time,
                                                        @Field("createdTime") String dateTime);

    //学员报名缴费
    @FormUrlEncoded
    @POST("trainee/api/traineeRegistrationPay")
    Observable<HttpResult<Integer>> payRegistration(@Field("payAmount") int amount, @Field("access_token") String token);

    /**
     * Transfers points, with the trainee, the coach and the point amount each given explicitly,
     * alongside the token. All three are primitive ints, so none can be left out of the form body.
     * An amount of 0 still sends point=0, and only the server decides whether that is accepted.
     * The reply is a String.
     */
    @FormUrlEncoded
    @POST("trainee/api/coachTraineeGive")
    Observable<HttpResult<String>> giveCoachPoints(@Field("access_token") String token,
                                                   @Field("traineeId") int studentId,
                                                   @Field("coachId") int coachId,
                                                   @Field("point") int amount);

    /**
     * Loads the detail of one issued training plan. The plan id is passed as a String and sent in
     * a capitalised Id field, while deletePlan below sends the same kind of id in a lowercase id
     * field. The reply is parsed into a ReleasedTrainingDetailInfo, the detail type used for an
     * issued plan.
     */
    @FormUrlEncoded
    @POST("trainplan/api/queryIssuedPlansOfTraineeDetail")
    Observable<HttpResult<ReleasedTrainingDetailInfo>> getReleasedTrainingDetail(@Field("access_token") String token,
                                                                                 @Field("Id") String orderId);

    /**
     * Removes a training plan on the trainee's behalf. The String payload is the server's reply. A
     * null id omits the field, leaving only the token in the form body. Any copy of the plan
     * already shown on screen is not touched by this call, so the caller has to refresh its own
     * list once the reply arrives.
     */
    @FormUrlEncoded
    @POST("trainplan/api/deletePlanByTrainee")
    Observable<HttpResult<String>> deletePlan(@Field("access_token") String token,
                                              @Field("id") String orderId);

    /**
     * Asks whether a reservation may be paid before payment starts. Here the id is a primitive
     * int, whereas getReservationInfo and cancelReservation take the reservation id as a String,
     * so callers may have to convert it. The verdict comes back as a String payload.
     */
    @FormUrlEncoded
    @POST("reservation/api/canReservationBePaid")
    Observable<HttpResult<String>> canReservationBePaid(@Field("access_token") String token, @Field("id") int id);
    
    /**
     * Checks a proposed time slot for a trainee and a coach before booking. The start and end
     * times use the beginTimeStr and endTimeStr field names, the same ones insertReservation
     * sends, so one pair of formatted strings can serve both calls. Both ids are primitive ints
     * and are always sent.
     */
    @FormUrlEncoded
    @POST("reservation/api/validateTraineeOrCoachReservation")
    Observable<HttpResult<String>> validateReservation(@Field("access_token") String token,
                                                        @Field("trainId") int trainId, @Field("coachId") int coachId,
                                                        @Field("beginTimeStr") String beginTime, @Field("endTimeStr") String endTime);


    //版本更新
    @FormUrlEncoded
    @POST("version/api/checkAppVersion")
    Observable<HttpResult<UpdateResult>> checkAppVersion(@Field("appType") int appType);

    //根据订单号查询联系电话
    @FormUrlEncoded
    @POST("reservation/api/queryPhoneNumByOrderId")
    Observable<HttpResult<String>> getPhoneNumByOrderId(@Field("access_token") String token, @Field("orderId") String orderId);

    /**
     * One of three methods that post to the same insertDrivingSerOrderApi endpoint with different
     * field sets. This one sends address fields, while the other two add counts and remarks, or
     * swap the address for plate and engine numbers; fields a variant does not declare are never
     * sent. Retrofit writes price and amount with Double.toString by default, so 12.5 goes as 12.5
     * and 10000000.0 goes as 1.0E7.
     */
    @FormUrlEncoded
    @POST("drivingSerOrder/api/insertDrivingSerOrderApi")
    Observable<HttpResult<String>> insertDrivingServiceOrder(@Field("access_token") String token, @Field("realName") String name,
                                                             @Field("drivingLisence") String license, @Field("tel") String tel,
                                                             @Field("livingAddress") String area, @Field("detailAddress") String address,
                                                             @Field("price") double price, @Field("amount") double amount,
                                                             @Field("serviceType") int type, @Field("drivingSerId") int serviceId);


    /**
     * 带数量与备注的驾驶服务下单
     */
    @FormUrlEncoded
    @POST("drivingSerOrder/api/insertDrivingSerOrderApi")
    Observable<HttpResult<String>> insertDrivingServiceOrderWithCounts(@Field("access_token") String token, @Field("realName") String name,
                                                                       @Field("drivingLisence") String license, @Field("tel") String tel,
                                                                       @Field("livingAddress") String area, @Field("detailAddress") String address,
                                                                       @Field("counts") int counts, @Field("remarkInfo") String remark,
                                                                       @Field("price") double price, @Field("amount") double amount,
                                                                       @Field("serviceType") int type, @Field("drivingSerId") int serviceId);

    //带车牌号与发动机号的驾驶服务下单
    @FormUrlEncoded
    @POST("drivingSerOrder/api/insertDrivingSerOrderApi")
    Observable<HttpResult<String>> insertVehicleServiceOrder(@Field("access_token") String token, @Field("realName") String name,
                                                             @Field("drivingLisence") String license, @Field("tel") String tel,
                                                             @Field("licensePlateNum") String plateNumber, @Field("engineNum") String engineNumber,
                                                             @Field("price") double price, @Field("amount") double amount,
                                                             @Field("serviceType") int type, @Field("drivingSerId") int serviceId);

    /**
     * Uploads one photo as a multipart part. The quotes embedded in the part name make Retrofit
     * build the header Content-Disposition: form-data; name="file"; filename="1.jpg", so every
     * upload reports the file name 1.jpg whatever the real file is. The content type comes from
     * the RequestBody the caller builds. The reply is parsed straight into a list of PhotoEntity,
     * with no HttpResult wrapper.
     */
    @Multipart
    @POST("coach/api/upload")
    Observable<List<PhotoEntity>> uploadCoachPhoto(@Part("file\"; filename=\"1.jpg\"") RequestBody photo);

    /**
     * Lists the available services of one type. The serviceType integer is the same value the
     * three order-placing methods send as serviceType, and the drivingSerId they also send is
     * meant to identify one entry of this list. The list arrives as ServiceBean items inside the
     * HttpResult.
     */
    @FormUrlEncoded
    @POST("drivingSer/api/queryDrivingSerList")
    Observable<HttpResult<List<ServiceBean>>> getDrivingServiceList(@Field("access_token") String token, @Field("serviceType") int type);

    /**
     * Fetches one service order. The caller's order code is sent in a field named id, and the
     * reply is parsed into a ServiceOrderInfoBean. A null code omits the field, so the server
     * receives only the token.
     */
    @FormUrlEncoded
    @POST("drivingSerOrder/api/queryDrivingSerOrderApi")
    Observable<HttpResult<ServiceOrderInfoBean>> getDrivingServiceOrder(@Field("access_token") String token, @Field("id") String orderCode);

    /**
     * Pages through the account's service orders using the page.pageNo and page.pageSize fields.
     * For example, pageNo 1 with pageSize 10 sends page.pageNo=1 and page.pageSize=10. Each order
     * is parsed as a ServerOrderEntity.
     */
    @FormUrlEncoded
    @POST("drivingSerOrder/api/queryDrivingSerOrderList")
    Observable<HttpResult<List<ServerOrderEntity>>> getServiceOrders(@Field("access_token") String token,
                                                                     @Field("page.pageNo") int pageNo,
                                                                     @Field("page.pageSize") int pageSize);

    @GET("shareRebate/api/rqCode")
    Observable<HttpResult<ShareUrlEntity>> getShareQrCode(@Query("access_token") String token);

    /**
     * Reads the account's share profits in one ShareProfitEntity. Like getShareQrCode, it is a
     * GET, so the token is put in the URL query string.
     */
    @GET("shareRebate/api/queryProfitList")
    Observable<HttpResult<ShareProfitEntity>> getProfitList(@Query("access_token") String token);

    //获取题库列表
    @GET("question/api/queryQuestionList")
    Observable<HttpResult<List<QuestionBase>>> getQuestionList(@Query("lastUpdateTime") String updateTime);

    //查询题库更新信息
    @GET("question/api/queryQuestionLastUpdateNew")
    Observable<HttpResult<QuestionUpdateEntity>> getQuestionLastUpdate(@Query("access_token") String token);

    //获取订单列表数据
    @GET("drivingOrder/api/queryAllOrdersForTraineeUnionStatus")
    Observable<HttpResult<List<UserCenterOrder>>> getTraineeOrders(@Query("access_token") String token,
                                                                   @Query("page.pageNo") int pageNo,
                                                                   @Query("page.pageSize") int pageSize);


    //根据城市查询科目
    @FormUrlEncoded
    @POST("subject/api/querySubjectListByCityId")
    Observable<HttpResult<List<SubjectEntity>>> getSubjectsByCity(@Field("access_token") String token,
                                                                  @Field("cityId") int id);


    //获取用户的账单列表
    @FormUrlEncoded
    @POST("bill/api/queryBillListV3")
    Observable<HttpResult<List<BillEntity>>> getBillList(@Field("access_token") String token,
                                                         @Field("page.pageNo") int pageNo,
                                                         @Field("page.pageSize") int pageSize);

    //获取优惠券活动订单
    @FormUrlEncoded
    @POST("ticketActivity/api/getTickeyActivityOrders")
    Observable<HttpResult<List<OrderActivityEntity>>> getActivityOrders(@Field("access_token") String token);

    //提交反馈
    @FormUrlEncoded
    @POST("feedBack/api/insertFeedBack")
    Observable<HttpResult<Integer>> insertFeedback(@Field("access_token") String token,
                                                   @Field("content") String content,
                                                   @Field("feedbackType") int type);

    /**
     * Reads the progress of every test item for the token's account in a single call, with no
     * paging fields, so the whole list arrives at once as TestItemProgressInfo entries.
     */
    @FormUrlEncoded
    @POST("testItemProgress/api/queryTestItemProgressListAll")
    Observable<HttpResult<List<TestItemProgressInfo>>> getTestItemProgressList(@Field("access_token") String token);

    //查询历史签到与预约教练
    @GET("reservation/api/queryHistorySignInAndReservation")
    Observable<HttpResult<List<CoachEntity>>> getHistorySignIn(@Query("access_token") String token);

    //查询历史签到教练
    @FormUrlEncoded
    @POST("reservation/api/queryHistorySignInCoach")
    Observable<HttpResult<List<CoachEntity>>> getCoachHistorySignIn(@Field("access_token") String token);

    //学员每日签到
    @FormUrlEncoded
    @POST("trainee/api/traineeDailySign")
    Observable<HttpResult<SignResultEntity>> dailySign(@Field("access_token") String token, @Field("traineeId") int traineeId);

    //查询教练的练车场列表
    @FormUrlEncoded
    @POST("trainingField/api/queryCoachTrainingFields")
    Observable<HttpResult<List<CoachFieldEntity>>> getCoachTrainingFields(@Field("access_token") String token, @Field("id") int coachId);

    //修改学员阶段
    @FormUrlEncoded
    @POST("trainingProgress/api/handleProgressNode")
    Observable<HttpResult<Integer>> handleProgressNode(@Field("access_token") String token, @Field("id") int trainId,
                                                       @Field("value") int current, @Field("progressName") String name);

    //阶段数据跳转
    @FormUrlEncoded
    @POST("trainingProgress/api/traineeProgressNodeJump")
    Observable<HttpResult<String>> jumpTraineeProgressNode(@Field("access_token") String token, @Field("classId") int classId,
                                                           @Field("value") int progress, @Field("id") int trainId,
                                                           @Field("content") String name);

    //学员列表
    @FormUrlEncoded
    @POST("trainee/api/queryTraineeListApi")
    Observable<HttpResult<List<ClassSignEntity>>> getTraineeList(@Field("access_token") String token,
                                                                 @Field("cityId") int cityId,
                                                                 @Field("classId") Integer classId,
                                                                 @Field("bigProgress") Integer progress,
                                                                 @Field("tel") String tel,
                                                                 @Field("page.pageNo") int pageNo,
                                                                 @Field("page.pageSize") int pageSize);
}
