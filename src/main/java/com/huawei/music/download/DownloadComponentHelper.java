/*
 * Lazily resolves the download module's interfaces and the account service from the shared
 * MusicContext, and caches each non-null result in a field so later calls skip the lookup. One
 * process-wide instance is created on the first getInstance call through the LazyHolder. A lookup
 * that finds no context or no "music_rxdownload" component leaves its field null, so the next call
 * tries again. getUserId builds on getAccountService and returns an empty string when there is no
 * service or live user.
 */
package com.huawei.music.download;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.framework.core.context.MusicContext;
import com.huawei.music.platform.commonservice.account.AccountService;
import com.huawei.music.platform.commonservice.account.User;

import unnamed.ComponentManager;
import unnamed.LazyHolder;

/**
 * 提供download模块对外接口
 *
 */

public class DownloadComponentHelper
{
    
    /**
     * Builds the single instance through createValue; the private constructor keeps other code
     * from creating more.
     */
    private static final LazyHolder<DownloadComponentHelper> instanceFactory =
            new LazyHolder<DownloadComponentHelper>()
    {
        @Override
        protected DownloadComponentHelper createValue()
        {
            return new DownloadComponentHelper();
        }
    };
    
    private AccountService<User> accountService;
    
    /**
     * Cached results of the component lookups below; null means not resolved yet, and a failed
     * lookup keeps the field null.
     */
    private DownloadInteraction interaction = null;
    private DownloadBusiness downloadBusiness = null;
    private AppBusiness appBusiness = null;
    
    private DownloadComponentHelper()
    {
        // default
    }
    
    public static DownloadComponentHelper getInstance()
    {
        return instanceFactory.getValue();
    }
    
    public DownloadInteraction getDownloadInteraction()
    {
        if (interaction != null)
        {
            return interaction;
        }
        
        final MusicContext musicContext = MusicContext.getInstance();
        if (musicContext != null)
        {
            final ComponentManager componentManager = musicContext.getComponentRepository()
                .getComponent("music_rxdownload");
            if (componentManager != null)
            {
                interaction = componentManager.getInterface(DownloadInteraction.class);
            }
        }
        
        // Logged on every call that misses the cache, whether or not the lookup succeeded.
        AppLogger.info("com.huawei.music.download.DownloadComponentHelper",
                "assetsInteraction is null ? " + (interaction == null));
        
        return interaction;
    }
    
    public DownloadBusiness getDownloadBusiness()
    {
        if (downloadBusiness != null)
        {
            return downloadBusiness;
        }
        
        final MusicContext musicContext = MusicContext.getInstance();
        if (musicContext != null)
        {
            final ComponentManager componentManager = musicContext.getComponentRepository()
                .getComponent("music_rxdownload");
            if (componentManager != null)
            {
                downloadBusiness = componentManager.getInterface(DownloadBusiness.class);
            }
        }
        
        AppLogger.info("com.huawei.music.download.DownloadComponentHelper",
                "downloadBusiness is null ? " + (downloadBusiness == null));
        
        return downloadBusiness;
    }
    
    public AccountService<User> getAccountService()
    {
        if (accountService == null)
        {
            MusicContext musicContext = MusicContext.getInstance();
            if (musicContext != null)
            {
                accountService = musicContext.getService(AccountService.class);
            }
        }
        
        return accountService;
    }
    
    public String getUserId()
    {
        AccountService<User> accountService = getAccountService();
        if (accountService != null)
        {
            // The user is read from the live holder's current value at call time, so it reflects
            // whoever is signed in now; a null value falls through to the empty-string result.
            User userInfo = accountService.getLiveUserInfo().getValue();
            if (userInfo != null)
            {
                return userInfo.getUserId();
            }
        }
        
        return "";
    }
}
