/*
 * Describes one class on offer: its name, price and original price, posters and images, enrolment
 * and attendance counts, descriptive texts, a list of cost items kept as strings, a City, and a
 * list of HirePurchaseEntity instalment plans. Parcelable is written by hand. writeToParcel writes
 * the forty-one fields in one fixed order, and the protected Parcel constructor, reached through
 * CREATOR, reads them back in that same order. The City value travels by Java serialization inside
 * the Parcel. The instalment list is written with writeList and rebuilt into a fresh ArrayList.
 * Any field added or removed must be changed in both methods at the same position.
 */
package com.dravitec.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * All price and cost texts other than amount and originalPrice are kept as Strings, so this class
 * does no arithmetic on them.
 */
public class ClassEntity implements Parcelable {
	private int id;

	private int enabledFlag;
	/** 驾照名称 */
	private String name;
	/** 价格 单位元 */

	private int amount;
	/** 海报地址 */
	private String photoURL;
	/** 报名数 */

	private int count;
	/** 出席人数 */

	private int traineeCount;

	/** 驾照信息 */
	private String information;
	/** 首图图片 */
	private String headPhotoURL;

	/** 驾照信息报名指南内容 */
	private String content;
	/** 描述 */
	private String descriptions;
	/** 驾照特色 */
	private String feature;
	/** 是否支持分期 */
	private String isInstallment;

	/** 特色服务 */
	private String featureService = "";
	/** 增值服务 */
	private String incrementService = "";
	/** 备报材料 */
	private String preparationInfo = "";
	/** 费用说明 */
	private String costIntroduction = "";

	/** VIP原价 */
	private int originalPrice;
	private int type;
	/**
	 * Goes into the Parcel through writeSerializable. City must therefore implement
	 * java.io.Serializable, and the value read back is a newly deserialized object, not the
	 * sender's instance.
	 */
	private City city;

	/** 培训费 */
	private String trainingCost;
	/** 教学模式 */
	private String teachingMode;
	/** 理论模拟考试 */
	private String simulationTest;
	/** 考试费用 */
	private String examinationCost;
	/** 人身医保费用 */
	private String medicalCareCost;
	/** 照片费用 */
	private String takePhotosCost;
	/** 接送费用 */
	private String shuttleCost;

	private String valueAddedService;

	/** 分期列表 */
	private List<HirePurchaseEntity> mortgageList;

	// 报名相关费用
	/** 科目一 equip_cost 学员设备费 */
	private String subjectOneEquipCost;
	/** 科目一 fourre_exam_cost 科目四补考费用 */
	private String subjectOneFourExaminCost;
	/** 科目二 equip_cost 学员设备费 */
	private String subjectTwoEquipCost;
	/** 科目二 computer_simulation_cost 电脑模拟费 */
	private String subjectTwoCompuSimulaCost;
	/** 科目二 drive_simulation_cost 实车模拟费 */
	private String subjectTwoDriveSimulaCost;
	/** 科目三 equip_cost 学员设备费 */
	private String subjectThreeEquipCost;
	/** 科目三 computer_simulation_cost 电脑模拟费 */
	private String subjectThreeCompuSimulaCost;
	/** 科目三 light_simulation_cost 灯光模拟费 */
	private String subjectThreeLightSimulaCost;
	/** 科目三 drive_simulation_cost 实车模拟费 */
	private String subjectThreeDriveSimulaCost;
	/** 科目四 insurance_cost 三险缴纳费用 */
	private String subjectFourInsuranceCost;
	/** 科目四 book_cost 复习资料费用 */
	private String subjectFourBookCost;
	/** 科目四 mail_cost 证件邮费 */
	private String subjectFourMailCost;

	/**
	 * Leaves featureService, incrementService, preparationInfo and costIntroduction as empty
	 * strings and every other string null. The ints start at 0, city and mortgageList at null.
	 */
	public ClassEntity() {
	}

	/**
	 * Field initializers run first, setting the four service texts to "", and then readString
	 * overwrites them with whatever was written, including null. The reads must follow
	 * writeToParcel one for one. For example, swapping the reads of amount and name would read an
	 * int slot as a string and misalign every field after it.
	 */
	protected ClassEntity(Parcel in) {
		id = in.readInt();
		enabledFlag = in.readInt();
		name = in.readString();
		amount = in.readInt();
		photoURL = in.readString();
		count = in.readInt();
		traineeCount = in.readInt();
		information = in.readString();
		headPhotoURL = in.readString();
		content = in.readString();
		descriptions = in.readString();
		feature = in.readString();
		isInstallment = in.readString();
		featureService = in.readString();
		incrementService = in.readString();
		preparationInfo = in.readString();
		costIntroduction = in.readString();
		originalPrice = in.readInt();
		type = in.readInt();
		city = (City)in.readSerializable();
		trainingCost = in.readString();
		teachingMode = in.readString();
		simulationTest = in.readString();
		examinationCost = in.readString();
		medicalCareCost = in.readString();
		takePhotosCost = in.readString();
		shuttleCost = in.readString();
		valueAddedService = in.readString();
		// A fresh ArrayList is created first because readList appends into an existing list
		// instead of returning one. The HirePurchaseEntity class loader lets the framework locate
		// that class while rebuilding the elements. After unparceling, the list is never the
		// sender's list object.
		mortgageList = new ArrayList<>();
		in.readList(mortgageList, HirePurchaseEntity.class.getClassLoader());
		subjectOneEquipCost = in.readString();
		subjectOneFourExaminCost = in.readString();
		subjectTwoEquipCost = in.readString();
		subjectTwoCompuSimulaCost = in.readString();
		subjectTwoDriveSimulaCost = in.readString();
		subjectThreeEquipCost = in.readString();
		subjectThreeCompuSimulaCost = in.readString();
		subjectThreeLightSimulaCost = in.readString();
		subjectThreeDriveSimulaCost = in.readString();
		subjectFourInsuranceCost = in.readString();
		subjectFourBookCost = in.readString();
		subjectFourMailCost = in.readString();
	}

	/**
	 * The Parcelable contract requires a public static field named CREATOR. The framework uses it
	 * to rebuild single classes and to allocate arrays of them.
	 */
	public static final Creator<ClassEntity> CREATOR = new Creator<ClassEntity>() {
		@Override
		public ClassEntity createFromParcel(Parcel in) {
			return new ClassEntity(in);
		}

		@Override
		public ClassEntity[] newArray(int size) {
			return new ClassEntity[size];
		}
	};

	/**
	 * Returns the price as a whole number of yuan, as an int.
	 */
	public int getAmount() {
		return amount;
	}

	public City getCity() {
		return city;
	}

	public String getContent() {
		return content;
	}

	public String getCostIntroduction() {
		return costIntroduction;
	}

	public int getCount() {
		return count;
	}

	public String getDescriptions() {
		return descriptions;
	}

	public int getEnabledFlag() {
		return enabledFlag;
	}

	public String getExaminationCost() {
		return examinationCost;
	}

	public String getFeature() {
		return feature;
	}

	public String getFeatureService() {
		return featureService;
	}

	public String getHeadPhotoURL() {
		return headPhotoURL;
	}

	public int getId() {
		return id;
	}

	public String getIncrementService() {
		return incrementService;
	}

	public String getInformation() {
		return information;
	}

	/**
	 * Returns the instalment marker as a String, not a boolean. Its allowed values are not fixed
	 * anywhere in this class.
	 */
	public String getIsInstallment() {
		return isInstallment;
	}

	public String getMedicalCareCost() {
		return medicalCareCost;
	}

	/**
	 * Returns the stored list itself. A caller that adds or removes plans changes this object's
	 * list directly, and the result may be null on an instance built with the no-arg constructor
	 * and never given a list.
	 */
	public List<HirePurchaseEntity> getMortgageList() {
		return mortgageList;
	}

	public String getName() {
		return name;
	}

	public int getOriginalPrice() {
		return originalPrice;
	}

	public String getPhotoURL() {
		return photoURL;
	}

	public String getPreparationInfo() {
		return preparationInfo;
	}

	public String getShuttleCost() {
		return shuttleCost;
	}

	public String getSimulationTest() {
		return simulationTest;
	}

	public String getSubjectFourBookCost() {
		return subjectFourBookCost;
	}

	public String getSubjectFourInsuranceCost() {
		return subjectFourInsuranceCost;
	}

	public String getSubjectFourMailCost() {
		return subjectFourMailCost;
	}

	public String getSubjectOneEquipCost() {
		return subjectOneEquipCost;
	}

	public String getSubjectOneFourExaminCost() {
		return subjectOneFourExaminCost;
	}

	public String getSubjectThreeCompuSimulaCost() {
		return subjectThreeCompuSimulaCost;
	}

	public String getSubjectThreeDriveSimulaCost() {
		return subjectThreeDriveSimulaCost;
	}

	public String getSubjectThreeEquipCost() {
		return subjectThreeEquipCost;
	}

	public String getSubjectThreeLightSimulaCost() {
		return subjectThreeLightSimulaCost;
	}

	public String getSubjectTwoCompuSimulaCost() {
		return subjectTwoCompuSimulaCost;
	}

	public String getSubjectTwoDriveSimulaCost() {
		return subjectTwoDriveSimulaCost;
	}

	public String getSubjectTwoEquipCost() {
		return subjectTwoEquipCost;
	}

	public String getTakePhotosCost() {
		return takePhotosCost;
	}

	public String getTeachingMode() {
		return teachingMode;
	}

	public int getTraineeCount() {
		return traineeCount;
	}

	public String getTrainingCost() {
		return trainingCost;
	}

	public int getType() {
		return type;
	}

	public String getValueAddedService() {
		return valueAddedService;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setCity(City city) {
		this.city = city;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCostIntroduction(String costIntroduction) {
		this.costIntroduction = costIntroduction;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setDescriptions(String descriptions) {
		this.descriptions = descriptions;
	}

	public void setEnabledFlag(int enabledFlag) {
		this.enabledFlag = enabledFlag;
	}

	public void setExaminationCost(String examinationCost) {
		this.examinationCost = examinationCost;
	}

	public void setFeature(String feature) {
		this.feature = feature;
	}

	public void setFeatureService(String featureService) {
		this.featureService = featureService;
	}

	public void setHeadPhotoURL(String headPhotoURL) {
		this.headPhotoURL = headPhotoURL;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIncrementService(String incrementService) {
		this.incrementService = incrementService;
	}

	public void setInformation(String information) {
		this.information = information;
	}

	public void setIsInstallment(String isInstallment) {
		this.isInstallment = isInstallment;
	}

	public void setMedicalCareCost(String medicalCareCost) {
		this.medicalCareCost = medicalCareCost;
	}

	/**
	 * Stores the given reference without copying it. Later changes made through that reference
	 * show up here, and a null argument leaves the field null.
	 */
	public void setMortgageList(List<HirePurchaseEntity> mortgageList) {
		this.mortgageList = mortgageList;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOriginalPrice(int originalPrice) {
		this.originalPrice = originalPrice;
	}

	public void setPhotoURL(String photoURL) {
		this.photoURL = photoURL;
	}

	public void setPreparationInfo(String preparationInfo) {
		this.preparationInfo = preparationInfo;
	}

	public void setShuttleCost(String shuttleCost) {
		this.shuttleCost = shuttleCost;
	}

	public void setSimulationTest(String simulationTest) {
		this.simulationTest = simulationTest;
	}

	public void setSubjectFourBookCost(String subjectFourBookCost) {
		this.subjectFourBookCost = subjectFourBookCost;
	}

	public void setSubjectFourInsuranceCost(String subjectFourInsuranceCost) {
		this.subjectFourInsuranceCost = subjectFourInsuranceCost;
	}

	public void setSubjectFourMailCost(String subjectFourMailCost) {
		this.subjectFourMailCost = subjectFourMailCost;
	}

	public void setSubjectOneEquipCost(String subjectOneEquipCost) {
		this.subjectOneEquipCost = subjectOneEquipCost;
	}

	public void setSubjectOneFourExaminCost(String subjectOneFourExaminCost) {
		this.subjectOneFourExaminCost = subjectOneFourExaminCost;
	}

	public void setSubjectThreeCompuSimulaCost(String subjectThreeCompuSimulaCost) {
		this.subjectThreeCompuSimulaCost = subjectThreeCompuSimulaCost;
	}

	public void setSubjectThreeDriveSimulaCost(String subjectThreeDriveSimulaCost) {
		this.subjectThreeDriveSimulaCost = subjectThreeDriveSimulaCost;
	}

	public void setSubjectThreeEquipCost(String subjectThreeEquipCost) {
		this.subjectThreeEquipCost = subjectThreeEquipCost;
	}

	public void setSubjectThreeLightSimulaCost(String subjectThreeLightSimulaCost) {
		this.subjectThreeLightSimulaCost = subjectThreeLightSimulaCost;
	}

	public void setSubjectTwoCompuSimulaCost(String subjectTwoCompuSimulaCost) {
		this.subjectTwoCompuSimulaCost = subjectTwoCompuSimulaCost;
	}

	public void setSubjectTwoDriveSimulaCost(String subjectTwoDriveSimulaCost) {
		this.subjectTwoDriveSimulaCost = subjectTwoDriveSimulaCost;
	}

	public void setSubjectTwoEquipCost(String subjectTwoEquipCost) {
		this.subjectTwoEquipCost = subjectTwoEquipCost;
	}

	public void setTakePhotosCost(String takePhotosCost) {
		this.takePhotosCost = takePhotosCost;
	}

	public void setTeachingMode(String teachingMode) {
		this.teachingMode = teachingMode;
	}

	public void setTraineeCount(int traineeCount) {
		this.traineeCount = traineeCount;
	}

	public void setTrainingCost(String trainingCost) {
		this.trainingCost = trainingCost;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setValueAddedService(String valueAddedService) {
		this.valueAddedService = valueAddedService;
	}

	/**
	 * Returns only the class name, so two classes with the same name print the same, and an
	 * instance with no name set returns null.
	 */
	@Override
	public String toString() {
		return name;
	}

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes in the same order the Parcel constructor reads. The flags argument is ignored. Null
	 * strings are written as null and come back as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(enabledFlag);
		dest.writeString(name);
		dest.writeInt(amount);
		dest.writeString(photoURL);
		dest.writeInt(count);
		dest.writeInt(traineeCount);
		dest.writeString(information);
		dest.writeString(headPhotoURL);
		dest.writeString(content);
		dest.writeString(descriptions);
		dest.writeString(feature);
		dest.writeString(isInstallment);
		dest.writeString(featureService);
		dest.writeString(incrementService);
		dest.writeString(preparationInfo);
		dest.writeString(costIntroduction);
		dest.writeInt(originalPrice);
		dest.writeInt(type);
		// Sends the whole City object graph through Java serialization, which costs more than the
		// plain string and int writes around it.
		dest.writeSerializable(city);
		dest.writeString(trainingCost);
		dest.writeString(teachingMode);
		dest.writeString(simulationTest);
		dest.writeString(examinationCost);
		dest.writeString(medicalCareCost);
		dest.writeString(takePhotosCost);
		dest.writeString(shuttleCost);
		dest.writeString(valueAddedService);
		// writeList writes the element count and then each element through writeValue, so every
		// plan in the list must be of a type a Parcel accepts.
		dest.writeList(mortgageList);
		dest.writeString(subjectOneEquipCost);
		dest.writeString(subjectOneFourExaminCost);
		dest.writeString(subjectTwoEquipCost);
		dest.writeString(subjectTwoCompuSimulaCost);
		dest.writeString(subjectTwoDriveSimulaCost);
		dest.writeString(subjectThreeEquipCost);
		dest.writeString(subjectThreeCompuSimulaCost);
		dest.writeString(subjectThreeLightSimulaCost);
		dest.writeString(subjectThreeDriveSimulaCost);
		dest.writeString(subjectFourInsuranceCost);
		dest.writeString(subjectFourBookCost);
		dest.writeString(subjectFourMailCost);
	}
}
