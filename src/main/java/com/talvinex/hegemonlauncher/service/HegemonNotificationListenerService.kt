package com.talvinex.hegemonlauncher.service

import android.app.Notification
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import com.talvinex.hegemonlauncher.globalscrobble.GlobalScrobbleIntegration
import com.talvinex.hegemonlauncher.globalscrobble.MediaNotificationProcessor
import com.talvinex.hegemonlauncher.model.HegemonNotification
import com.talvinex.hegemonlauncher.repository.NotificationRepository
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Service que escuta TODAS as notificações do sistema Android
 * Captura notificações de apps como Netflix, YouTube, Emby, etc.
 * 
 * IMPORTANTE: Este serviço precisa de permissão especial nas configurações do sistema
 */
class HegemonNotificationListenerService : NotificationListenerService() {
    /**
     * Assigned in onCreate, which the system runs before any listener callback, so every callback
     * below can use it.
     */
    private lateinit var notificationRepository: NotificationRepository

    override fun onCreate() {
        super.onCreate()
        // Created in onCreate so the repository exists before onListenerConnected replays the
        // notifications already showing.
        notificationRepository = NotificationRepository(applicationContext)
        // Configura referência para permitir dismiss funcional
        notificationRepository.listenerService = this
        AppLogger.d(TAG, "=== Notification Listener Service CREATED ===")
    }
    
    override fun onDestroy() {
        super.onDestroy()
        AppLogger.d(TAG, "=== Notification Listener Service DESTROYED ===")
        
        // Limpar integração de scrobble global
        GlobalScrobbleIntegration.cleanup()
    }

    override fun onListenerConnected() {
        super.onListenerConnected()
        AppLogger.d(TAG, "=== CONNECTED - Hegemon can now read notifications ===")
        // Restaura referência removida em onListenerDisconnected para permitir dismiss funcional
        notificationRepository.listenerService = this
        
        // Inicializar integração de scrobble global
        try {
            // Runs before the replay below; a failure here is logged and the replay still happens.
            GlobalScrobbleIntegration.initialize(this)
        } catch (e: Exception) {
            AppLogger.e(TAG, "Erro ao inicializar integração global: ${e.message}")
        }
        
        // Ao conectar, sincroniza todas as notificações existentes na barra de status
        try {
            // The platform can return null here, and then nothing is replayed.
            val activeNotifications = activeNotifications
            if (activeNotifications != null) {
                AppLogger.d(TAG, "Found ${activeNotifications.size} existing notifications")
                activeNotifications.forEach { sbn ->
                    // Ignora notificações do próprio app
                    if (sbn.packageName == packageName) return@forEach
                    // Não re-exibir notificações já dispensadas pelo usuário
                    if (notificationRepository.isDismissed(sbn.key)) {
                        AppLogger.d(TAG, "Skipping dismissed existing notification: ${sbn.key}")
                        return@forEach
                    }
                    // As in onNotificationPosted, only essential packages enter the list (hidden
                    // ones are not essential); no media processing applies here.
                    if (sbn.packageName !in essentialPackages) return@forEach
                    notificationRepository.addFromStatusBar(sbn)
                }
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error loading existing notifications: ${e.message}", e)
        }
    }

    override fun onListenerDisconnected() {
        super.onListenerDisconnected()
        AppLogger.d(TAG, "Hegemon Notification Listener Service DISCONNECTED")
        // The repository's reference to this service is dropped before its list is emptied. The
        // list is rebuilt from the status bar on the next onListenerConnected.
        notificationRepository.listenerService = null
        // Limpa as notificações do repositório
        notificationRepository.clearAllNotifications()
    }

    /**
     * Stage order: log, drop own package, handle hidden packages, run media processing, add
     * essential packages, drop the rest. The outer try keeps one malformed notification from
     * throwing out of the callback.
     */
    override fun onNotificationPosted(sbn: StatusBarNotification) {
        try {
            // LOGGING DETALHADO: Vamos ver o que cada app está enviando
            val title = sbn.notification.extras.getString(Notification.EXTRA_TITLE)
            val text = sbn.notification.extras.getString(Notification.EXTRA_TEXT)
            val subText = sbn.notification.extras.getString(Notification.EXTRA_SUB_TEXT)

            AppLogger.i(TAG, "====== NOVA NOTIFICACAO ======")
            AppLogger.i(TAG, "📱 APP: ${sbn.packageName}")
            AppLogger.i(TAG, "📝 KEY: ${sbn.key}")
            AppLogger.i(TAG, "⏰ POST TIME: ${sbn.postTime}")
            AppLogger.i(TAG, "📌 TITULO: $title")
            AppLogger.i(TAG, "💬 TEXTO: $text")
            AppLogger.i(TAG, "📄 SUBTEXTO: $subText")

            // Log dos extras completos
            val extras = sbn.notification.extras
            // Only key names are logged here; values are dumped nowhere on the normal path.
            val bundleKeys = extras.keySet().joinToString(", ")
            AppLogger.i(TAG, "🔍 BUNDLE KEYS: $bundleKeys")

            // Log de ações se existirem
            val actions = sbn.notification.actions
            if (actions != null) {
                // A null action title is printed as "null" by joinToString.
                val actionTitles = actions.map { it.title }.joinToString(", ")
                AppLogger.i(TAG, "🎯 ACOES: $actionTitles")
            }

            AppLogger.i(TAG, "🏷️ FLAGS: ${sbn.notification.flags}")
            AppLogger.i(TAG, "================================")

            // Ignora notificações do próprio app
            if (sbn.packageName == packageName) {
                return
            }

            // Apenas apps claramente ruidos/sistema específicos
            val hiddenPackages = setOf(
                "com.google.android.tvrecommendations",
                "com.android.tv.settings.intelligence",
                "com.google.android.leanbacklauncher.recommendations",
                "com.google.android.tvlauncher.recommendations",
                "com.android.tv.bugreport",
                "com.google.android.apps.mediashell",
                "com.google.android.katniss",
                "com.google.android.backdrop"
            )

            // Notificações escondidas (apenas específicas) não entram na lista;
            // algumas ainda passam pelo processamento de mídia
            if (sbn.packageName in hiddenPackages) {
                AppLogger.d(TAG, "Ignorando notificação escondida: ${sbn.packageName}")
                // Of the hidden packages, only the recommendations package feeds the media
                // integration. Its failure is caught so the return below always runs and the
                // notification stays out of the repository.
                if (sbn.packageName == "com.google.android.tvrecommendations") {
                    try {
                        GlobalScrobbleIntegration.processMediaNotificationWithContext(sbn, this)
                    } catch (e: Exception) {
                        AppLogger.w(TAG, "Erro ao processar notificação de mídia: ${e.message}")
                    }
                }
                if (sbn.packageName in setOf(
                        "com.disney.disneyplus",
                        "com.netflix.ninja",
                        "com.amazon.amazonvideo.livingroom",
                        "com.wbd.stream"
                    )
                ) {
                    AppLogger.d(TAG, "Extras da notificação de ${sbn.packageName}:")
                    for (key in extras.keySet()) {
                        try {
                            val value = extras.get(key)
                            AppLogger.d(TAG, "  $key = $value")
                        } catch (e: Exception) {
                            AppLogger.d(TAG, "  $key = <erro ao ler>")
                        }
                    }
                    AppLogger.d(TAG, "================================")
                    try {
                        GlobalScrobbleIntegration.processMediaNotificationWithContext(sbn, this)
                    } catch (e: Exception) {
                        AppLogger.w(TAG, "Erro ao processar notificação de mídia: ${e.message}")
                    }
                }
                return
            }

            // ✅ FASE 1: Processar notificação de mídia ANTES do filtro de apps essenciais
            try {
                // Media handling runs before the essential-package filter, so packages outside
                // essentialPackages can still be scrobbled. When the processor returns true, the
                // notification is consumed and never added to the list.
                GlobalScrobbleIntegration.processMediaNotificationWithContext(sbn, this)

                // Processar via MediaNotificationProcessor para status de reprodução
                val mediaProcessor = MediaNotificationProcessor(this)
                val processedByMedia = MediaNotificationProcessor.shouldScrobble(sbn) && mediaProcessor.extractMetadata(sbn) != null
                if (processedByMedia) {
                    // Se foi processado para atualizar status, vamos parar aqui para NÃO mostrar como notificação comum
                    return
                }
            } catch (e: Exception) {
                // If either media step throws, the notification falls through to the
                // essential-package check.
                AppLogger.w(TAG, "Erro ao processar notificação de mídia: ${e.message}")
            }

            // Agora processa TODOS os apps essenciais (apps de streaming e sistema)
            if (sbn.packageName in essentialPackages) {
                AppLogger.d(TAG, "Processando app essencial: ${sbn.packageName}")

                // Evita reexibir notificações que o usuário já dispensou
                val key = sbn.key
                // Dismissed keys are checked on every post, so an app that updates or reposts
                // under the same key stays hidden.
                if (notificationRepository.isDismissed(key)) {
                    AppLogger.d(TAG, "Skipping dismissed notification: $key")
                    return
                }
                notificationRepository.addFromStatusBar(sbn)
                return
            }

            // Por padrão, não processar outros apps
            AppLogger.d(TAG, "Ignorando app não configurado: ${sbn.packageName}")
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error processing notification: ${e.message}", e)
        }
    }

    override fun onNotificationRemoved(sbn: StatusBarNotification) {
        try {
            AppLogger.d(TAG, "Notification removed: ${sbn.packageName} - ${sbn.notification.extras.getString(Notification.EXTRA_TITLE)}")

            // Ignora notificações do próprio app  
            if (sbn.packageName == packageName) {
                return
            }

            // ✅ Processar remoção para identificar fim de reprodução de mídia
            com.talvinex.hegemonlauncher.globalscrobble.GlobalScrobbleIntegration.endMediaSession(sbn)

            // Remove do repositório usando a chave única da notificação
            val key = sbn.key
            notificationRepository.removeNotification(key)
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error removing notification: ${e.message}", e)
        }
    }

    /**
     * Método para dispensar notificação programaticamente
     */
    fun dismissNotification(notification: HegemonNotification) {
        // Three cancel routes are tried in order, stopping at the first that returns without
        // throwing. cancelNotification returns nothing, so a route that removes nothing still ends
        // the attempt.
        try {
            AppLogger.d(TAG, "🚀 INICIANDO dismissNotification para: ${notification.id}")
            AppLogger.d(TAG, "📱 Pacote de app: ${notification.packageName}")
            
            // Verificar se temos notificações ativas
            val activeNotifications = activeNotifications
            // activeNotifications is null when the listener is not connected; then no cancel route
            // is tried.
            if (activeNotifications == null) {
                AppLogger.w(TAG, "❌ activeNotifications é null - serviço pode estar desconectado")
                return
            }
            
            AppLogger.d(TAG, "📋 Encontradas ${activeNotifications.size} notificações ativas")
            activeNotifications.forEach { sbn ->
                AppLogger.d(TAG, "🔍 - Ativa: ${sbn.key} (${sbn.packageName}, ID: ${sbn.id}, Tag: ${sbn.tag})")
            }

            // ✅ Método 1: Cancelar por chave original (key)
            try {
                AppLogger.d(TAG, "🎯 Método 1: Cancelando por chave original (key)...")
                // notification.id is used as the StatusBarNotification key, the same value method
                // 3 compares with sbn.key.
                cancelNotification(notification.id)
                AppLogger.d(TAG, "✅ cancelNotification(key) executado com sucesso")
                return // Sucesso, sair aqui
            } catch (e: Exception) {
                AppLogger.w(TAG, "⚠️ Falha no método 1 (key): ${e.message}")
            }

            // ✅ Método 2: Cancelar por pacote+ID+tag (método específico)
            try {
                AppLogger.d(TAG, "🎯 Método 2: Cancelando por pacote+ID...")
                cancelNotification(notification.packageName, notification.tag, notification.notificationId)
                AppLogger.d(TAG, "✅ cancelNotification(packageName) executado com sucesso")
                return // Sucesso, sair aqui
            } catch (e: Exception) {
                AppLogger.w(TAG, "⚠️ Falha no método 2 (packageName): ${e.message}")
            }

            // ✅ Método 3: Buscar notificação nativa e cancelar
            AppLogger.d(TAG, "🎯 Método 3: Buscando notificação nativa para cancelar...")
            // Matches by key, or by package plus numeric id with the tag ignored, so when several
            // tags share an id the first match wins.
            val nativeNotification = activeNotifications.find { sbn ->
                sbn.key == notification.id || 
                (sbn.packageName == notification.packageName && sbn.id == notification.notificationId)
            }
            
            if (nativeNotification != null) {
                try {
                    AppLogger.d(TAG, "🎯 Encontrada notificação nativa: ${nativeNotification.key}")
                    AppLogger.d(TAG, "📝 Detalhes: package=${nativeNotification.packageName}, tag=${nativeNotification.tag}, id=${nativeNotification.id}")
                    cancelNotification(nativeNotification.packageName, nativeNotification.tag, nativeNotification.id)
                    AppLogger.d(TAG, "✅ Método nativo executado com sucesso")
                    return // Sucesso, sair aqui
                } catch (e: Exception) {
                    AppLogger.e(TAG, "❌ Falha no método nativo: ${e.message}")
                }
            } else {
                AppLogger.w(TAG, "❌ Notificação nativa não encontrada nas ativas")
            }
            
            // Reached only when every route threw or no active match existed; the failure is
            // logged and nothing is thrown.
            AppLogger.e(TAG, "❌ TODOS OS MÉTODOS FALHARAM - Notificação não foi removida nativamente")
        } catch (e: Exception) {
            AppLogger.e(TAG, "💥 Erro geral em dismissNotification: ${e.message}", e)
        }
    }
    
    companion object {
        private const val TAG = "NotificationListener"

        // ✅ Apps essenciais que NUNCA devem ser escondidos
        private val essentialPackages = setOf(
            // Apps de streaming
            "com.netflix.ninja",
            "com.disney.disneyplus", 
            "com.wbd.stream",
            "com.amazon.amazonvideo.livingroom",
            "com.google.android.youtube.tv",
            "com.spotify.tv.android",
            "com.plexapp.android",
            "org.xbmc.kodi",
            "org.videolan.vlc",
            "com.stremio.one",
            "com.nuvio.tv",
            "com.arvio.tv",

            // Apps essenciais do sistema
            "com.android.vending",          // Google Play Store
            "com.google.android.gms",       // Google Play Services
            "com.android.systemui",         // System UI (importante!)
            "android",                      // System notifications
            "com.android.wifi",             // WiFi
            "com.android.bluetooth",        // Bluetooth
            "com.android.settings",         // Configurações
            "com.google.android.tvlauncher", // TV Launcher
            "com.android.tv.settings",      // TV Settings
            "com.google.android.tv.remote", // Google TV Remote Service

            // Apps importantes do Google TV
            "com.android.packageinstaller", // Instalador de pacotes
            "com.google.android.apps.chromecast.app", // Cast (importante para streaming)
            "com.microsoft.xboxone.smartglass",       // Xbox
            "com.sony.playstationapp",      // PlayStation
            "com.twitch.android.app",       // Twitch
            "com.emby.android.tv",          // Emby
            "jellyfin.androidtv",           // Jellyfin

            // Apps do próprio Hegemon  
            "com.talvinex.hegemonlauncher"
        )
    }
}
