/*
 * Sizes the record fragment's dial to its container and turns it to the angle for the picked date
 * within the cycle. It then saves that angle as firstAngle and adds the dial to the container.
 */
package app.period.handlers;

/**
 * 计算并保存表盘的初始角度, 然后添加表盘
 */
public class FirstAngleRunnable implements Runnable{
    public final PeriodRecordFragment owner;

    public FirstAngleRunnable(PeriodRecordFragment periodRecordFragment) {
        this.owner = periodRecordFragment;
    }

    @Override
    public void run() {
        // Run this after layout, because before it the container's sizes are 0.
        owner.dialView.centerX = owner.dialContainer.getWidth() / 2;
        owner.dialView.centerY = owner.dialContainer.getHeight() / 2;
        owner.dialView.radius = owner.dialContainer.getHeight() / 2;
        owner.updateDialState(false);
        int lastDay = PeriodUtils.daysFromBaseDate(PeriodUtils.normalizeDate(PreferenceStore.loadString("lastDayForever222","")));
        int pickedDay = PeriodUtils.daysFromBaseDate(owner.year + "-" + owner.month + "-" + owner.day);
        // With cycleLength 28 and a picked date 7 days before the last day, this gives 360*21/28 +
        // 270 = 540, which is wrapped to 180.
        float angle = (360 * (owner.cycleLength - (lastDay -pickedDay)))/owner.cycleLength + 270;
        // Wrapped into [0, 360) however far the picked date lies from the last day.
        angle = (angle % 360 + 360) % 360;
        owner.setDialAngle(angle,0.0);
        PreferenceStore.saveFloat("firstAngle",angle);
        owner.dialContainer.addView(owner.dialView);
        PreferenceStore.saveBoolean("zzxc", true);
    }
}
