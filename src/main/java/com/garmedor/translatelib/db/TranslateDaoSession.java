/*
 * Builds a greenDAO session that gives each of four entity types its own DAO. Each DAO is backed
 * by a copy of the shared DAO config, set up with an identity scope of the requested type. The
 * session registers each DAO under its entity class, so generic session calls find the right DAO.
 * Only the language and message DAOs have getters.
 */
package com.garmedor.translatelib.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class TranslateDaoSession extends AbstractDaoSession {

    private final DaoConfig resourceConfig;
    private final DaoConfig languageConfig;
    private final DaoConfig versionConfig;
    private final DaoConfig messageConfig;

    private final TranslateResourceDao resourceDao;
    private final TranslationLanguageDao languageDao;
    private final TranslateVersionDao versionDao;
    private final ChatMessageDao messageDao;

    public TranslateDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up below local to this session instead of changing
        // the config shared in the map. The map must hold an entry for each of the four DAO
        // classes; otherwise get returns null and the clone call throws.
        resourceConfig = daoConfigMap.get(TranslateResourceDao.class).clone();
        resourceConfig.initIdentityScope(type);

        languageConfig = daoConfigMap.get(TranslationLanguageDao.class).clone();
        languageConfig.initIdentityScope(type);

        versionConfig = daoConfigMap.get(TranslateVersionDao.class).clone();
        versionConfig.initIdentityScope(type);

        messageConfig = daoConfigMap.get(ChatMessageDao.class).clone();
        messageConfig.initIdentityScope(type);

        // DAOs are built only after their configs have identity scopes, and each one receives this
        // session.
        resourceDao = new TranslateResourceDao(resourceConfig, this);
        languageDao = new TranslationLanguageDao(languageConfig, this);
        versionDao = new TranslateVersionDao(versionConfig, this);
        messageDao = new ChatMessageDao(messageConfig, this);

        registerDao(TranslateResource.class, resourceDao);
        registerDao(TranslationLanguage.class, languageDao);
        registerDao(TranslateVersion.class, versionDao);
        registerDao(ChatMessage.class, messageDao);
    }


    public TranslationLanguageDao getLanguageDao() {
        return languageDao;
    }

    public ChatMessageDao getMessageDao(){
        return messageDao;
    }

}
