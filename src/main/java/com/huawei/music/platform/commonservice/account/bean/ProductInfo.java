/*
 * Holds one purchasable product offer as a mutable bean. Gson fills it from JSON through the
 * @SerializedName keys, and Android passes it between components as a Parcelable. The Parcel
 * constructor and writeToParcel mirror each other field by field, so they must change together and
 * in the same order. orderType, receiveUser, resourceID and two cached flags are not parcelled.
 * Price helpers treat an empty or literal "null" discount as absent. The free-present, special and
 * campaign checks parse the JSON in extendInfo anew on each call.
 */
package com.huawei.music.platform.commonservice.account.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.INoProguard;
import com.huawei.music.common.core.utils.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductInfo implements Parcelable, INoProguard {

    /**
     * Log tag used when extendInfo cannot be parsed as JSON.
     */
    private static final String TAG = "ProductInfo";
    /**
     * Rebuilds instances through the protected Parcel constructor. newArray only allocates an
     * empty array of the requested length.
     */
    public static final Creator<ProductInfo> CREATOR = new Creator<ProductInfo>() {
        @Override
        public ProductInfo createFromParcel(Parcel parcelInfo) {
            return new ProductInfo(parcelInfo);
        }

        @Override
        public ProductInfo[] newArray(int length) {
            return new ProductInfo[length];
        }
    };
    /**
     * productCode, productName and canRenewFlag are the only fields that equals compares.
     */
    @SerializedName("productCode")
    @Expose
    private String productCode;
    @SerializedName("productName")
    @Expose
    private String productName;
    @SerializedName("productDesc")
    @Expose
    private String productDesc;
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("validDay")
    @Expose
    private String validDay;
    /**
     * Kept as text. isCanRenewFlag treats only the exact string "1" as renewable, so "true" or
     * "01" count as not renewable.
     */
    @SerializedName("canRenewFlag")
    @Expose
    private String canRenewFlag;
    @SerializedName("renewCode")
    @Expose
    private String renewCode;
    @SerializedName("renewPrice")
    @Expose
    private String renewPrice;
    @SerializedName("renewOrigPrice")
    @Expose
    private String renewOrigPrice;
    @SerializedName("domainType")
    @Expose
    private String domainType;
    @SerializedName("productType")
    @Expose
    private String productType;
    /**
     * One of the few int fields; it is parcelled with writeInt between string fields and stays 0
     * when the JSON omits it.
     */
    @SerializedName("tagType")
    @Expose
    private int tagType;
    @SerializedName("tagValue")
    @Expose
    private String tagValue;
    @SerializedName("promotionDesc")
    @Expose
    private String promotionDesc;
    @SerializedName("promotionUrl")
    @Expose
    private String promotionUrl;
    @SerializedName("promotionIcon")
    @Expose
    private String promotionIcon;
    /**
     * An empty value or the literal string "null" counts as no discount in isFreeRenew and
     * getReportDiscountPrice, which then fall back to price.
     */
    @SerializedName("discountPrice")
    @Expose
    private String discountPrice;
    @SerializedName("deviceType")
    @Expose
    private String deviceType;
    @SerializedName("buttonText")
    @Expose
    private String buttonText;
    /**
     * Starts at -1, and showMode starts at 1. These initial values remain when the JSON omits the
     * keys and Gson builds the object through the public no-argument constructor.
     */
    @Expose
    @SerializedName("showPrice")
    private int showPrice = -1;
    @Expose
    @SerializedName("showMode")
    private int showMode = 1;
    private boolean isFromH5;
    private String merchantId;
    private String pageType;
    private String campId;
    private String campName;
    private String presentId;
    private String operator;
    /**
     * Mapped from the JSON key marketID. Its accessors use the same ID spelling, as labelId does
     * with labelID.
     */
    @SerializedName("marketID")
    @Expose
    private String marketId;
    @SerializedName("labelID")
    @Expose
    private String labelId;
    @SerializedName("contentName")
    @Expose
    private String contentName;
    @SerializedName("userType")
    @Expose
    private String userType;
    @SerializedName("category")
    @Expose
    private String category;
    /**
     * Raw JSON text that isFreePresent, isSpecialProduct and isCampaignProduct parse on every
     * call. Malformed text makes each of them log and report false.
     */
    @SerializedName("extendInfo")
    @Expose
    private String extendInfo;
    @SerializedName("fromH5VipPage")
    @Expose
    private String fromH5VipPage;
    @SerializedName("trailPeriod")
    @Expose
    private String trailPeriod;
    /**
     * Parcelled as a typed list through ReportInfo.CREATOR, so the element type must stay
     * Parcelable. subValidInfos is handled the same way with SubValidInfos.CREATOR.
     */
    @SerializedName("reportInfo")
    @Expose
    private List<ReportInfo> reportInfo;
    @SerializedName("categoryName")
    @Expose
    private String categoryName;
    @SerializedName("subValidInfos")
    @Expose
    private List<SubValidInfos> subValidInfos;
    @SerializedName("nextRenewTime")
    @Expose
    private String nextRenewTime;
    @SerializedName("recoverFlag")
    @Expose
    private String recoverFlag;
    @SerializedName("coolingOffPeriod")
    @Expose
    private String coolingOffPeriod;
    /**
     * orderType, receiveUser and resourceID are not written by writeToParcel, so they come back
     * null after a parcel round trip.
     */
    private String orderType;
    private String receiveUser;
    // resourceId
    private String resourceID;

    @SerializedName("selectedUnitedId")
    @Expose
    private String selectedUnitedId;
    /**
     * Holds the last isFreePresent result. It is overwritten on every call and is not parcelled.
     */
    private boolean isFreePresent;

    /**
     * Boxed, so it stays null until isCampaignProduct first runs. That method sets it to true or
     * false on each call, and it is not parcelled.
     */
    private Boolean isCampaign;

    /**
     * Public no-argument constructor, through which the field initialisers for showPrice and
     * showMode take effect.
     */
    public ProductInfo() {
        // default public
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so any mismatch shifts every later field.
     */
    protected ProductInfo(Parcel in) {
        productCode = in.readString();
        productName = in.readString();
        productDesc = in.readString();
        price = in.readString();
        currency = in.readString();
        country = in.readString();
        validDay = in.readString();
        canRenewFlag = in.readString();
        renewCode = in.readString();
        renewPrice = in.readString();
        renewOrigPrice = in.readString();
        domainType = in.readString();
        productType = in.readString();
        // Ints are read with readInt at the same positions where they are written between strings.
        // Reading one with the wrong type would misalign everything after it.
        tagType = in.readInt();
        tagValue = in.readString();
        promotionDesc = in.readString();
        promotionUrl = in.readString();
        promotionIcon = in.readString();
        discountPrice = in.readString();
        deviceType = in.readString();
        buttonText = in.readString();
        showPrice = in.readInt();
        showMode = in.readInt();
        // The boolean travels as a single byte, and any non-zero byte reads back as true.
        isFromH5 = in.readByte() != 0;
        merchantId = in.readString();
        pageType = in.readString();
        campId = in.readString();
        campName = in.readString();
        presentId = in.readString();
        operator = in.readString();
        marketId = in.readString();
        labelId = in.readString();
        contentName = in.readString();
        userType = in.readString();
        category = in.readString();
        extendInfo = in.readString();
        this.fromH5VipPage = in.readString();
        this.trailPeriod = in.readString();
        // A list written as null comes back as null, and an empty list comes back as an empty
        // ArrayList.
        this.reportInfo = in.createTypedArrayList(ReportInfo.CREATOR);
        this.categoryName = in.readString();
        this.subValidInfos = in.createTypedArrayList(SubValidInfos.CREATOR);
        this.nextRenewTime = in.readString();
        this.recoverFlag = in.readString();
        this.coolingOffPeriod = in.readString();
        this.selectedUnitedId = in.readString();
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getValidDay() {
        return validDay;
    }

    public void setValidDay(String validDay) {
        this.validDay = validDay;
    }

    public String getCanRenewFlag() {
        return canRenewFlag;
    }

    public void setCanRenewFlag(String canRenewFlag) {
        this.canRenewFlag = canRenewFlag;
    }

    public String getRenewCode() {
        return renewCode;
    }

    public void setRenewCode(String renewCode) {
        this.renewCode = renewCode;
    }

    public String getRenewPrice() {
        return renewPrice;
    }

    public void setRenewPrice(String renewPrice) {
        this.renewPrice = renewPrice;
    }

    public String getRenewOrigPrice() {
        return renewOrigPrice;
    }

    public void setRenewOrigPrice(String renewOrigPrice) {
        this.renewOrigPrice = renewOrigPrice;
    }

    public String getDomainType() {
        return domainType;
    }

    public void setDomainType(String domainType) {
        this.domainType = domainType;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public int getTagType() {
        return tagType;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public String getTagValue() {
        return tagValue;
    }

    public void setTagValue(String tagValue) {
        this.tagValue = tagValue;
    }

    public String getPromotionDesc() {
        return promotionDesc;
    }

    public void setPromotionDesc(String promotionDesc) {
        this.promotionDesc = promotionDesc;
    }

    public String getPromotionUrl() {
        return promotionUrl;
    }

    public void setPromotionUrl(String promotionUrl) {
        this.promotionUrl = promotionUrl;
    }

    public String getPromotionIcon() {
        return promotionIcon;
    }

    public void setPromotionIcon(String promotionIcon) {
        this.promotionIcon = promotionIcon;
    }

    /**
     * Uses discountPrice unless it is empty or the literal "null", otherwise uses price, then
     * compares the chosen text with "0.00". For example, discountPrice "null" with price "0.00"
     * gives true. discountPrice "0" gives false, because no numeric parsing happens.
     */
    public boolean isFreeRenew() {
        return TextUtils.equals("0.00", !StringUtils.isEmptyChars(discountPrice)
                && !"null".equals(discountPrice) ? discountPrice : price);
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    /**
     * Only the exact string "1" counts; null, "0" or "true" all yield false.
     */
    public boolean isCanRenewFlag() {
        return "1".equals(canRenewFlag);
    }

    public int getShowPrice() {
        return showPrice;
    }

    public void setShowPrice(int showPrice) {
        this.showPrice = showPrice;
    }

    public int getShowMode() {
        return showMode;
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    public boolean isFromH5() {
        return isFromH5;
    }

    public void setFromH5(boolean fromH5) {
        isFromH5 = fromH5;
    }

    public String getMerchantId() {
        return this.merchantId;
    }

    public void setMerchantId(String id) {
        this.merchantId = id;
    }

    public String getPageType() {
        return this.pageType;
    }

    public void setPageType(String type) {
        this.pageType = type;
    }

    public String getCampId() {
        return this.campId;
    }

    public void setCampId(String id) {
        this.campId = id;
    }

    public String getCampName() {
        return this.campName;
    }

    public void setCampName(String name) {
        this.campName = name;
    }

    public String getPresentId() {
        return this.presentId;
    }

    public void setPresentId(String id) {
        this.presentId = id;
    }

    public String getOperator() {
        return this.operator;
    }

    public void setOperator(String id) {
        this.operator = id;
    }

    /**
     * Exposes marketId under the upper-case ID spelling of its JSON key.
     */
    public String getMarketID() {
        return this.marketId;
    }

    public void setMarketID(String id) {
        this.marketId = id;
    }

    public String getLabelID() {
        return this.labelId;
    }

    public void setLabelID(String id) {
        this.labelId = id;
    }

    public String getContentName() {
        return this.contentName;
    }

    public void setContentName(String name) {
        this.contentName = name;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public String getFromH5VipPage() {
        return this.fromH5VipPage;
    }

    public void setFromH5VipPage(String fromH5VipPage) {
        this.fromH5VipPage = fromH5VipPage;
    }

    public String getTrailPeriod() {
        return this.trailPeriod;
    }

    public void setTrailPeriod(String trailPeriod) {
        this.trailPeriod = trailPeriod;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it modifies this product.
     */
    public List<ReportInfo> getReportInfo() {
        return this.reportInfo;
    }

    public void setReportInfo(List<ReportInfo> reportInfo) {
        this.reportInfo = reportInfo;
    }

    public String getCategoryName() {
        return this.categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<SubValidInfos> getSubValidInfos() {
        return subValidInfos;
    }

    public void setSubValidInfos(List<SubValidInfos> subValidInfos) {
        this.subValidInfos = subValidInfos;
    }

    /**
     * Applies the same fallback as isFreeRenew but returns the chosen text. For example,
     * discountPrice "" with price "9.90" returns "9.90", and discountPrice "5.00" returns "5.00".
     */
    public String getReportDiscountPrice() {
        return StringUtils.isEmptyChars(discountPrice) || "null".equals(discountPrice) ? price
                : discountPrice;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getNextRenewTime() {
        return this.nextRenewTime;
    }

    public void setNextRenewTime(String nextRenewTime) {
        this.nextRenewTime = nextRenewTime;
    }

    public String getRecoverFlag() {
        return this.recoverFlag;
    }

    public void setRecoverFlag(String recoverFlag) {
        this.recoverFlag = recoverFlag;
    }

    public String getCoolingOffPeriod() {
        return this.coolingOffPeriod;
    }

    public void setCoolingOffPeriod(String coolingOffPeriod) {
        this.coolingOffPeriod = coolingOffPeriod;
    }

    public String getReceiveUser() {
        return this.receiveUser;
    }

    public void setReceiveUser(String receiveUser) {
        this.receiveUser = receiveUser;
    }

    public String getResourceID() {
        return resourceID;
    }

    public void setResourceID(String resourceID) {
        this.resourceID = resourceID;
    }

    /**
     * Checks productName, not productType, against the fixed value "typeSpecialAd".
     */
    public boolean isSpecialProductAD() {
        return StringUtils.equalsSafe("typeSpecialAd", productName);
    }

    public String getSelectedUnitedId() {
        return selectedUnitedId;
    }

    public void setSelectedUnitedId(String selectedUnitedId) {
        this.selectedUnitedId = selectedUnitedId;
    }

    public boolean isFreePresent() {
        // Resets the cached flag first, so a missing or malformed extendInfo never leaves an
        // earlier true behind.
        isFreePresent = false;
        if (TextUtils.isEmpty(this.extendInfo)) {
            return false;
        }
        try {
            JSONObject extendInfo = new JSONObject(this.extendInfo);
            // optString gives an empty string for a missing key and turns a numeric 0 into "0".
            // The result is then compared with "0" through StringUtils.equalsNonEmpty, so
            // {"isFreePresent":"0"} and {"isFreePresent":0} are both compared as "0".
            isFreePresent = StringUtils.equalsNonEmpty("0", extendInfo.optString("isFreePresent"));
        } catch (JSONException ex) {
            AppLogger.warnWithThrowable(TAG, TAG, ex);
        }
        return isFreePresent;
    }

    /**
     * isSpecialProduct
     *
     * @return boolean
     */
    public boolean isSpecialProduct() {
        // True only when extendInfo parses as JSON and promotionType reads as 1. optInt gives 0
        // for a missing key and converts the string "1" to 1, so {"promotionType":"1"} also
        // counts. A parse failure is logged and gives false.
        boolean isSpecial;
        if (TextUtils.isEmpty(this.extendInfo)) {
            return false;
        }
        try {
            isSpecial = new JSONObject(this.extendInfo).optInt("promotionType") == 1;
        } catch (JSONException ex) {
            isSpecial = false;
            AppLogger.warnWithThrowable(TAG, TAG, ex);
        }
        return isSpecial;
    }

    /**
     * isCampaignProduct
     *
     * @return boolean
     */
    public boolean isCampaignProduct() {
        // Sets the Boolean field before the early return, so it is never null once this method has
        // run.
        isCampaign = false;
        if (TextUtils.isEmpty(extendInfo)) {
            return isCampaign;
        }

        try {
            // For example, {"isCampaign":1} gives true, while {} gives false because optInt
            // defaults to 0.
            isCampaign = 1 == new JSONObject(extendInfo).optInt("isCampaign");
        } catch (JSONException ex) {
            AppLogger.warnWithThrowable(TAG, TAG, ex);
        }
        return isCampaign;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof ProductInfo)) {
            return false;
        }

        // Compared with TextUtils.equals, so two nulls match. Prices, extendInfo and all other
        // fields play no part in equality.
        ProductInfo entity = (ProductInfo) obj;
        if (!TextUtils.equals(entity.productCode, this.productCode)
                || !TextUtils.equals(entity.productName, this.productName)
                || !TextUtils.equals(entity.canRenewFlag, this.canRenewFlag)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int parcelableFlags) {
        // Writes in exactly the order the Parcel constructor reads. A new field must be added to
        // both methods at the same position.
        dest.writeString(productCode);
        dest.writeString(productName);
        dest.writeString(productDesc);
        dest.writeString(price);
        dest.writeString(currency);
        dest.writeString(country);
        dest.writeString(validDay);
        dest.writeString(canRenewFlag);
        dest.writeString(renewCode);
        dest.writeString(renewPrice);
        dest.writeString(renewOrigPrice);
        dest.writeString(domainType);
        dest.writeString(productType);
        dest.writeInt(tagType);
        dest.writeString(tagValue);
        dest.writeString(promotionDesc);
        dest.writeString(promotionUrl);
        dest.writeString(promotionIcon);
        dest.writeString(discountPrice);
        dest.writeString(deviceType);
        dest.writeString(buttonText);
        dest.writeInt(showPrice);
        dest.writeInt(showMode);
        // Encodes isFromH5 as byte 1 or 0 for the reader's non-zero test.
        dest.writeByte((byte) (isFromH5 ? 1 : 0));
        dest.writeString(merchantId);
        dest.writeString(pageType);
        dest.writeString(campId);
        dest.writeString(campName);
        dest.writeString(presentId);
        dest.writeString(operator);
        dest.writeString(marketId);
        dest.writeString(labelId);
        dest.writeString(contentName);
        dest.writeString(userType);
        dest.writeString(category);
        dest.writeString(extendInfo);
        dest.writeString(this.fromH5VipPage);
        dest.writeString(this.trailPeriod);
        // writeTypedList records a null list with a marker, so the reader's createTypedArrayList
        // returns null rather than an empty list.
        dest.writeTypedList(this.reportInfo);
        dest.writeString(this.categoryName);
        dest.writeTypedList(this.subValidInfos);
        dest.writeString(this.nextRenewTime);
        dest.writeString(this.recoverFlag);
        dest.writeString(this.coolingOffPeriod);
        dest.writeString(this.selectedUnitedId);
    }
}
