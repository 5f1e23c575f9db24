package com.dravitec.activity.service;

/**
 * Service type codes as returned by getServiceType. 23 has no label, and the screens treat it as
 * "no form to reopen".
 */
public class ServiceType {
	// 服务类型 20 自驾训练营，21 试驾练车，22 安全训练，24 交通违章代办，25 代拍深牌，26 买车贷款，27 补办驾照
	public static int SELF_DRIVING_TRAINING = 20;   // 自驾训练营
	public static int TRIAL_DRIVING = 21;           // 试驾练车
	public static int SAFETY_TRAINING = 22;         // 安全训练
	/**
	 * No meaning is given for this code. The activity sends it to its default branches.
	 */
	public static int UNKNOWN_TYPE_23 = 23;
	public static int TRAFFIC_TICKET_HANDLING = 24; // 交通违章代办
	public static int PROXY_LICENSE = 25;           // 代拍深牌
	public static int CAR_LOAN_PURCHASE = 26;       // 买车贷款
	public static int REPLACEMENT_LICENSE = 27;     // 补办驾照

}
