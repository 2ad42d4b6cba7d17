/*
 * Holds a listener and two objects built in the constructor; each a(...) callback passes the event
 * to indicatorModel, then notifies the listener if one is set.
 */
package com.valsarel;

import hc.b_2;

/**
 * 控制器：持有数据模型和动画管理器，数值变化时更新模型并通知监听者
 */
public class IndicatorController implements b_2.a_2 {
    public OnChangeListener listener;
    public lc.a_2 indicatorModel;
    public gc.a_2 animationManager;
    
    public IndicatorController(OnChangeListener listener) {
        this.listener = listener;
        indicatorModel = new lc.a_2();
        // Built after indicatorModel because it needs indicatorModel.b(), and it receives this
        // controller, which implements b_2.a_2.
        animationManager = new gc.a_2(indicatorModel.b(), this);
    }
    
    @Override
    public void a(ic.a_2 changeEvent) {
        indicatorModel.g(changeEvent);
        // With a null listener the model is still updated and no notification is sent.
        if (listener != null) {
            listener.onChanged();
        }
    }
    
    public gc.a_2 getAnimationManager() {
        return animationManager;
    }
    
    public lc.a_2 getIndicatorModel() {
        return indicatorModel;
    }
    
    public nc.a_2 getIndicatorConfig() {
        return indicatorModel.b();
    }
    
    public interface OnChangeListener {
        void onChanged();
    }
}
