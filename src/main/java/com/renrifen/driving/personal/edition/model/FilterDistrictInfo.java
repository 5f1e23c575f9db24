/*
 * Pairs a district string with a checked flag, each behind a plain accessor.
 */
package com.renrifen.driving.personal.edition.model;

/**筛选区域的model
 */
public class FilterDistrictInfo {
    private String district;
    private boolean isChecked;

    public String getDistrict() {
        return district;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    /**
     * Only this method changes the flag, which starts as false.
     */
    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
