/*
 * Builds an analytics plugin object by reflection: an integer type selects one tracking class
 * name, that class is loaded and its no-argument constructor invoked, and the result goes back to
 * the caller as a plain Object.
 */
package com.core.sdk.plugin;

import java.util.HashMap;
import java.util.Map;

/**
 * 插件工厂
 */

public class TopPluginFactory {
    private static TopPluginFactory instance;
    private Map<Integer,String> supportedPlugins=new HashMap<Integer,String>();

    public static TopPluginFactory getInstance() {
        if(instance==null){
            instance=new TopPluginFactory();
        }
        return instance;
    }

    /**
     * Types 1, 2 and 3 each pick one class; any other type, or a class that cannot be loaded,
     * leaves pluginClass null, so both construction attempts below throw and the method returns
     * null.
     */
    public Object factoryCreated(int pluginType){
        Class<?> pluginClass = null;
        try {
            if(pluginType==1){
                //统计插件
                pluginClass = Class.forName("com.lanlevio.top.tracking.TopAnalytics");
            }

            if(pluginType==2){
                //广点通的实现
                pluginClass = Class.forName("com.lanlevio.top.tracking.GDTTopAnalytics");
            }

            if (pluginType == 3) {
                pluginClass = Class.forName("com.lanlevio.top.tracking.KsTopAnalytics");
            }

            return pluginClass.getDeclaredConstructor().newInstance();
        }catch (Exception e){
            e.printStackTrace();
            // 再尝试创建一次
            try {
                return pluginClass.getDeclaredConstructor().newInstance();
            }catch (Exception e1){
                e1.printStackTrace();
                return null;
            }
        }
    }
}
