package com.core.sdk.plugin;

import java.lang.reflect.Constructor;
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

    public Object factoryCreated(int pluginType){
        Class<?> joinPointClass = null;
        try {
            if(pluginType==1){
                //统计插件
                joinPointClass = Class.forName("com.lanlevio.top.tracking.TopAnalytics");
            }

            if(pluginType==2){
                //广点通的实现
                joinPointClass = Class.forName("com.lanlevio.top.tracking.GDTTopAnalytics");
            }

            if (pluginType == 3) {
                joinPointClass = Class.forName("com.lanlevio.top.tracking.KsTopAnalytics");
            }

            Constructor ct = joinPointClass.getDeclaredConstructor();
            return ct.newInstance();
        }catch (Exception e){
            e.printStackTrace();
            // 再尝试创建一次
            try {
                return joinPointClass.getDeclaredConstructor().newInstance();
            }catch (Exception e1){
                e1.printStackTrace();
                return null;
            }
        }
    }
}
