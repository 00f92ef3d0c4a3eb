/*
 * Device for a heating and cooling unit whose whole state is eighteen GroupAddress references:
 * switch and mode selectors (standby, auto, comfort, night, protection), fan level and speed,
 * heating and cooling control with their channels, a setpoint, and status inputs. Each field has
 * one getter and one setter that store or return the reference unchanged. The class declares no
 * value fields of its own. Unlike AirCondition, it does not override Device's write-address
 * accessors.
 */
package com.lorrevia.app.canstsmarthome.models;

public class HVAC extends Device {

    /**
     * Field names start upper-case, and the code does not mark which addresses are read or
     * written, since every one has both a getter and a setter.
     */
    private GroupAddress StandbyMode ;
    private GroupAddress StatusFanManual ;
    private GroupAddress SwitchOnOff ;
    private GroupAddress TogglingToAutoMode ;
    private GroupAddress StatusFanSpeed ;
    /**
     * Heating and cooling each get a fan-level address, alongside the single StatusFanSpeed above.
     */
    private GroupAddress FanLevelHeating ;
    private GroupAddress FanLevelCooling ;
    private GroupAddress HeatingControl ;
    private GroupAddress ComfortMode ;
    private GroupAddress NightMode ;
    private GroupAddress ProtectionMode ;
    private GroupAddress CoolingControl ;
    /**
     * The setpoint is an address, not an int, so unlike AirCondition there is no min, max or step
     * here.
     */
    private GroupAddress SetpointTemperature ;
    /**
     * Status addresses sit beside the matching control ones, and nothing in this class links a
     * status to its control.
     */
    private GroupAddress StatusInputTemperature ;
    private GroupAddress StatusCoolingControl ;
    private GroupAddress StatusHeatingControl ;
    /**
     * Kept apart from HeatingControl and CoolingControl, each with its own accessor pair.
     */
    private GroupAddress ChanelHeatingControl ;
    private GroupAddress ChanelCoolingControl ;

    public GroupAddress getStandbyMode() {
        return StandbyMode;
    }

    public void setStandbyMode(GroupAddress standbyMode) {
        // This assigns without this. because the parameter differs from the field only in case.
        // Java is case-sensitive, so renaming the parameter to the field's exact name would make
        // this a self-assignment that leaves the field unchanged; every setter here relies on the
        // same rule.
        StandbyMode = standbyMode;
    }

    public GroupAddress getStatusFanManual() {
        return StatusFanManual;
    }

    public void setStatusFanManual(GroupAddress statusFanManual) {
        StatusFanManual = statusFanManual;
    }

    public GroupAddress getSwitchOnOff() {
        return SwitchOnOff;
    }

    public void setSwitchOnOff(GroupAddress switchOnOff) {
        SwitchOnOff = switchOnOff;
    }

    public GroupAddress getTogglingToAutoMode() {
        return TogglingToAutoMode;
    }

    public void setTogglingToAutoMode(GroupAddress togglingToAutoMode) {
        TogglingToAutoMode = togglingToAutoMode;
    }

    public GroupAddress getStatusFanSpeed() {
        return StatusFanSpeed;
    }

    public void setStatusFanSpeed(GroupAddress statusFanSpeed) {
        StatusFanSpeed = statusFanSpeed;
    }

    public GroupAddress getFanLevelHeating() {
        return FanLevelHeating;
    }

    public void setFanLevelHeating(GroupAddress fanLevelHeating) {
        FanLevelHeating = fanLevelHeating;
    }

    public GroupAddress getFanLevelCooling() {
        return FanLevelCooling;
    }

    public void setFanLevelCooling(GroupAddress fanLevelCooling) {
        FanLevelCooling = fanLevelCooling;
    }

    public GroupAddress getHeatingControl() {
        return HeatingControl;
    }

    public void setHeatingControl(GroupAddress heatingControl) {
        HeatingControl = heatingControl;
    }

    public GroupAddress getComfortMode() {
        return ComfortMode;
    }

    public void setComfortMode(GroupAddress comfortMode) {
        ComfortMode = comfortMode;
    }

    public GroupAddress getNightMode() {
        return NightMode;
    }

    public void setNightMode(GroupAddress nightMode) {
        NightMode = nightMode;
    }

    public GroupAddress getProtectionMode() {
        return ProtectionMode;
    }

    public void setProtectionMode(GroupAddress protectionMode) {
        ProtectionMode = protectionMode;
    }

    public GroupAddress getCoolingControl() {
        return CoolingControl;
    }

    public void setCoolingControl(GroupAddress coolingControl) {
        CoolingControl = coolingControl;
    }

    public GroupAddress getSetpointTemperature() {
        return SetpointTemperature;
    }

    public void setSetpointTemperature(GroupAddress setpointTemperature) {
        SetpointTemperature = setpointTemperature;
    }

    public GroupAddress getStatusInputTemperature() {
        return StatusInputTemperature;
    }

    public void setStatusInputTemperature(GroupAddress statusInputTemperature) {
        StatusInputTemperature = statusInputTemperature;
    }

    public GroupAddress getStatusCoolingControl() {
        return StatusCoolingControl;
    }

    public void setStatusCoolingControl(GroupAddress statusCoolingControl) {
        StatusCoolingControl = statusCoolingControl;
    }

    public GroupAddress getStatusHeatingControl() {
        return StatusHeatingControl;
    }

    public void setStatusHeatingControl(GroupAddress statusHeatingControl) {
        StatusHeatingControl = statusHeatingControl;
    }

    public GroupAddress getChanelHeatingControl() {
        return ChanelHeatingControl;
    }

    public void setChanelHeatingControl(GroupAddress chanelHeatingControl) {
        ChanelHeatingControl = chanelHeatingControl;
    }

    public GroupAddress getChanelCoolingControl() {
        return ChanelCoolingControl;
    }

    /**
     * Like every setter here, it accepts null, which clears the address.
     */
    public void setChanelCoolingControl(GroupAddress chanelCoolingControl) {
        ChanelCoolingControl = chanelCoolingControl;
    }
}
