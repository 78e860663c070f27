/*
 * Serves an addon manager over HTTP on port 8080. It has one HTML page and a JSON API that lists,
 * installs, enables or disables, reorders and removes addons through AddonRepository. serve checks
 * the token query parameter first and then picks a handler by path and method. Each handler parses
 * the body, turns it into a request class with gson, and waits on the repository's suspend calls
 * with runBlocking, because NanoHTTPD needs a Response returned from the calling thread. The page
 * builds the token into its script so that its own fetch calls pass the check, and it reloads the
 * list after every change and every 5 seconds.
 */
package com.talvinex.hegemonlauncher.service.addon

import android.app.Application
import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.talvinex.hegemonlauncher.data.addon.AddonRepository
import com.talvinex.hegemonlauncher.data.addon.installAddon
import com.talvinex.hegemonlauncher.data.addon.moveAddonDown
import com.talvinex.hegemonlauncher.data.addon.moveAddonUp
import com.talvinex.hegemonlauncher.data.addon.removeAddon
import com.talvinex.hegemonlauncher.data.addon.setAddonEnabled
import com.talvinex.hegemonlauncher.data.addon.ResourceDefinition
import com.talvinex.hegemonlauncher.data.addon.ResourceDefinitionDeserializer
import com.talvinex.hegemonlauncher.util.AppLogger
import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.NanoHTTPD.IHTTPSession
import fi.iki.elonen.NanoHTTPD.Method
import fi.iki.elonen.NanoHTTPD.Response
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import java.io.File
import java.security.SecureRandom

/**
 * Embedded web server for addon management
 * Runs on port 8080; every request must carry this server's [token] as its "token" query parameter.
 */
class AddonWebServer(
    context: Application,
    private val repository: AddonRepository
) : NanoHTTPD(8080) {

    private val context: Context = context

    // Gson with custom deserializer for ResourceDefinition
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(ResourceDefinition::class.java, ResourceDefinitionDeserializer())
        .create()
    private val scope = CoroutineScope(Dispatchers.IO)

    /** Random key of this server, put in the page's address (the QR code); a request without it is refused. */
    val token: String = "%016x".format(SecureRandom().nextLong())

    companion object {
        private const val TAG = "AddonWebServer"
    }

    /**
     * NanoHTTPD calls this for each request on its own worker thread. The token check comes before
     * any routing, so every path needs it, including "/" (the page itself). The routes are tested
     * in order, and the first match wins. The two PUT routes are told apart only by their
     * "/enabled" or "/move" suffix. For DELETE, everything after the "/api/addons/" prefix is
     * treated as the id.
     */
    override fun serve(session: IHTTPSession): Response {
        val uri = session.uri
        val method = session.method

        AppLogger.d(TAG, "Request: $method $uri")

        // parameters maps each name to a list of values, and only the first "token" value is
        // compared. If the parameter is missing, the result is null, and null never equals the
        // 16-digit hex token. For example, "/?token=00000000000000ff" passes only when token is
        // exactly that string. Body parameters are not included, because no parseBody has run at
        // this point.
        if (session.parameters["token"]?.firstOrNull() != token) {
            // The refused request's body stays unread, so its connection is closed, not kept for a next request.
            return newFixedLengthResponse(Response.Status.FORBIDDEN, "text/plain", "Forbidden").apply { closeConnection(true) }
        }

        // The try also covers the handlers below, so a failing parseBody, a gson parse error or a
        // repository exception all become a 500 reply instead of escaping to NanoHTTPD.
        return try {
            when {
                // Serve main page
                uri == "/" && method == Method.GET -> {
                    newFixedLengthResponse(
                        Response.Status.OK,
                        "text/html",
                        getMainPageHtml()
                    )
                }

                // GET /api/addons - List all addons
                uri == "/api/addons" && method == Method.GET -> {
                    // first() takes only the flow's first emission, which is the current list, and
                    // then stops collecting. This gives a one-time snapshot rather than an ongoing
                    // observation that would never return.
                    val addons = runBlocking {
                        repository.observeAllAddons().first()
                    }
                    // gson writes the addon objects using their own field names. The page script
                    // reads name, version, isEnabled, description, id, resources and types, so
                    // renaming those fields breaks the page's list view.
                    val response = gson.toJson(addons)
                    newFixedLengthResponse(Response.Status.OK, "application/json", response)
                }

                // POST /api/addons - Install addon
                uri == "/api/addons" && method == Method.POST -> {
                    handleInstallAddon(session)
                }

                // PUT /api/addons/:id/enabled - Enable/disable addon
                uri.startsWith("/api/addons/") && uri.endsWith("/enabled") && method == Method.PUT -> {
                    handleSetAddonEnabled(session, uri)
                }

                // PUT /api/addons/:id/move - Move addon up or down
                uri.startsWith("/api/addons/") && uri.endsWith("/move") && method == Method.PUT -> {
                    handleMoveAddon(session, uri)
                }

                // DELETE /api/addons/:id - Remove addon
                uri.startsWith("/api/addons/") && method == Method.DELETE -> {
                    // The id is the rest of the path; for example, "/api/addons/abc" gives "abc".
                    // Success is reported without checking whether an addon with that id existed.
                    val id = uri.removePrefix("/api/addons/")
                    runBlocking {
                        repository.removeAddon(id)
                    }
                    newFixedLengthResponse(Response.Status.OK, "application/json", """{"success": true}""")
                }

                else -> {
                    // Any other path or method combination reaches this branch, for example a POST
                    // to "/" or a GET to "/api/addons/abc".
                    newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "Not Found")
                }
            }
        } catch (e: Exception) {
            // The exception message goes into a plain-text body. The page's install function
            // parses every reply as JSON, so this reply ends up in that function's catch branch.
            // The toggle, move and delete functions check only response.ok, so they show nothing
            // in this case.
            AppLogger.e(TAG, "Error handling request: ${e.message}", e)
            newFixedLengthResponse(
                Response.Status.INTERNAL_ERROR,
                "text/plain",
                "Internal Error: ${e.message}"
            )
        }
    }

    /**
     * For a POST whose body is not multipart, NanoHTTPD's parseBody puts the raw body text into
     * the map under "postData". The page's install call is a JSON POST, so its body arrives there.
     */
    fun handleInstallAddon(session: IHTTPSession): Response {
        val files = mutableMapOf<String, String>()
        session.parseBody(files)
        // If there is no postData entry, the reply is 400 and neither gson nor the repository is
        // called.
        val body = files["postData"] ?: return newFixedLengthResponse(
            Response.Status.BAD_REQUEST,
            "application/json",
            """{"success": false, "error": "No body"}"""
        )

        val request = gson.fromJson(body, InstallAddonRequest::class.java)
        // installAddon reports only true or false. The Pair holds a fixed error text for the false
        // case, which becomes the "error" field the page shows.
        val result = runBlocking {
            val success = repository.installAddon(request.manifestUrl)
            if (success) {
                Pair<Boolean, String?>(true, null)
            } else {
                Pair<Boolean, String?>(false, "Failed to fetch or validate manifest")
            }
        }

        // The JSON reply is built by hand. On failure it becomes {"success": false, "error":
        // "Failed to fetch or validate manifest"}.
        val responseJson = if (result.first) {
            """{"success": true}"""
        } else {
            """{"success": false, "error": "${result.second}"}"""
        }

        // A failed install returns 400, not 200. The page treats a reply as success only when
        // response.ok is true and success is true.
        val status = if (result.first) Response.Status.OK else Response.Status.BAD_REQUEST
        return newFixedLengthResponse(status, "application/json", responseJson)
    }

    /**
     * Reached only for PUT paths ending in "/move". The id is whatever lies between the prefix and
     * the suffix; for example, "/api/addons/abc/move" gives "abc".
     */
    fun handleMoveAddon(session: IHTTPSession, uri: String): Response {
        val addonId = uri.removePrefix("/api/addons/").removeSuffix("/move")
        val files = mutableMapOf<String, String>()
        session.parseBody(files)
        // For a PUT, NanoHTTPD's parseBody writes the body to a temporary file and stores that
        // file's path under "content", not under "postData". That is why the chain tries
        // "postData" first, then reads the file named by "content", and returns 400 only when
        // neither is present.
        val body = files["postData"] ?: files["content"]?.let { File(it).readText() } ?: return newFixedLengthResponse(
            Response.Status.BAD_REQUEST,
            "application/json",
            """{"success": false}"""
        )

        val request = gson.fromJson(body, MoveAddonRequest::class.java)
        runBlocking {
            // A direction other than "up" or "down" matches no branch, so nothing moves, but the
            // reply below still reports success.
            when (request.direction) {
                "up" -> repository.moveAddonUp(addonId)
                "down" -> repository.moveAddonDown(addonId)
            }
        }
        // The reply says nothing about the new order. The page calls loadAddons again after any ok
        // reply to show the new order.
        return newFixedLengthResponse(Response.Status.OK, "application/json", """{"success": true}""")
    }

    /**
     * Follows the same body handling as handleMoveAddon: a PUT body is read from the temporary
     * file path under "content".
     */
    fun handleSetAddonEnabled(session: IHTTPSession, uri: String): Response {
        // For example, "/api/addons/abc/enabled" gives the id "abc".
        val addonId = uri.removePrefix("/api/addons/").removeSuffix("/enabled")
        val files = mutableMapOf<String, String>()
        session.parseBody(files)
        val body = files["postData"] ?: files["content"]?.let { File(it).readText() } ?: return newFixedLengthResponse(
            Response.Status.BAD_REQUEST,
            "application/json",
            """{"success": false}"""
        )

        // The body is expected to look like {"enabled": true}. The page always sends the opposite
        // of the addon's current isEnabled value.
        val request = gson.fromJson(body, EnableAddonRequest::class.java)
        runBlocking {
            repository.setAddonEnabled(addonId, request.enabled)
        }
        // As with moves, the reply only confirms that the request was handled. The page reloads
        // the list to show the new state.
        return newFixedLengthResponse(Response.Status.OK, "application/json", """{"success": true}""")
    }

    /**
     * Simple HTML/CSS/JS frontend
     */
    private fun getMainPageHtml(): String {
        // Kotlin fills in $token inside the script, so the page's auth string carries this
        // server's token on every fetch. Each ${'$'} writes a literal dollar sign so that
        // JavaScript template placeholders are not read as Kotlin interpolation; removing one
        // makes Kotlin try to fill in that name. The script passes addon text through escapeHtml.
        // It passes ids into onclick through jsArg, which JSON-quotes the id and then HTML-escapes
        // it. The up button is disabled for the first entry and the down button for the last.
        // setInterval reloads the list every 5000 ms.
        return """
<!DOCTYPE html>
<html lang="en">
<head>
    <meta charset="UTF-8">
    <meta name="viewport" content="width=device-width, initial-scale=1.0">
    <title>Hegemon - Addon Manager</title>
    <style>
        * { box-sizing: border-box; margin: 0; padding: 0; }
        body {
            font-family: -apple-system, BlinkMacSystemFont, 'Segoe UI', Roboto, Oxygen, Ubuntu, sans-serif;
            background: linear-gradient(135deg, #1a1a2e 0%, #16213e 100%);
            color: #e0e0e0;
            padding: 20px;
            min-height: 100vh;
        }
        .container { max-width: 800px; margin: 0 auto; }
        h1 {
            color: #fff;
            margin-bottom: 10px;
            font-size: 32px;
        }
        .subtitle {
            color: #999;
            margin-bottom: 30px;
            font-size: 14px;
        }
        .card {
            background: rgba(255, 255, 255, 0.05);
            border-radius: 12px;
            padding: 24px;
            margin-bottom: 20px;
            border: 1px solid rgba(255, 255, 255, 0.1);
        }
        .form-group {
            margin-bottom: 20px;
        }
        label {
            display: block;
            margin-bottom: 8px;
            color: #ccc;
            font-size: 14px;
            font-weight: 500;
        }
        input, textarea {
            width: 100%;
            padding: 12px;
            background: rgba(255, 255, 255, 0.08);
            border: 1px solid rgba(255, 255, 255, 0.2);
            border-radius: 8px;
            color: #fff;
            font-size: 14px;
            font-family: 'Courier New', monospace;
        }
        input:focus, textarea:focus {
            outline: none;
            border-color: #4CAF50;
            background: rgba(255, 255, 255, 0.12);
        }
        button {
            background: #4CAF50;
            color: white;
            border: none;
            padding: 12px 24px;
            border-radius: 8px;
            cursor: pointer;
            font-size: 14px;
            font-weight: 500;
            transition: background 0.2s;
        }
        button:hover { background: #45a049; }
        button:disabled {
            background: #555;
            cursor: not-allowed;
        }
        .addon-list {
            margin-top: 30px;
        }
        .addon-item {
            background: rgba(255, 255, 255, 0.03);
            border: 1px solid rgba(255, 255, 255, 0.1);
            border-radius: 8px;
            padding: 16px;
            margin-bottom: 12px;
            display: flex;
            justify-content: space-between;
            align-items: center;
        }
        .addon-info h3 {
            color: #fff;
            font-size: 16px;
            margin-bottom: 4px;
        }
        .addon-info p {
            color: #999;
            font-size: 12px;
        }
        .addon-actions {
            display: flex;
            gap: 8px;
        }
        .btn-toggle {
            background: #2196F3;
            padding: 8px 16px;
            font-size: 12px;
        }
        .btn-toggle.disabled {
            background: #666;
        }
        .btn-delete {
            background: #f44336;
            padding: 8px 16px;
            font-size: 12px;
        }
        .btn-delete:hover { background: #d32f2f; }
        .status {
            padding: 4px 8px;
            border-radius: 4px;
            font-size: 11px;
            font-weight: 500;
            margin-left: 8px;
        }
        .status.enabled {
            background: rgba(76, 175, 80, 0.2);
            color: #4CAF50;
        }
        .status.disabled {
            background: rgba(158, 158, 158, 0.2);
            color: #999;
        }
        .error {
            background: rgba(244, 67, 54, 0.1);
            border: 1px solid #f44336;
            color: #f44336;
            padding: 12px;
            border-radius: 8px;
            margin-bottom: 16px;
            font-size: 14px;
        }
        .success {
            background: rgba(76, 175, 80, 0.1);
            border: 1px solid #4CAF50;
            color: #4CAF50;
            padding: 12px;
            border-radius: 8px;
            margin-bottom: 16px;
            font-size: 14px;
        }
        .loading {
            text-align: center;
            padding: 20px;
            color: #999;
        }
    </style>
</head>
<body>
    <div class="container">
        <h1>🎬 Hegemon Addon Manager</h1>
        <p class="subtitle">Configure Stremio addons for internal playback</p>
        
        <div class="card">
            <div class="form-group">
                <label for="manifestUrl">Addon Manifest URL</label>
                <textarea 
                    id="manifestUrl" 
                    rows="3" 
                    placeholder="https://torrentio.strem.fun/realdebrid=YOUR_API_KEY|qualityfilter=1080p/manifest.json"
                ></textarea>
                <p style="color: #666; font-size: 12px; margin-top: 8px;">
                    📝 Configure your addon externally (e.g., on Torrentio website with RealDebrid), then paste the manifest URL here.
                </p>
            </div>
            <div id="errorMessage"></div>
            <div id="successMessage"></div>
            <button id="installBtn" onclick="installAddon()">Install Addon</button>
        </div>
        
        <div class="addon-list">
            <h2 style="color: #fff; margin-bottom: 16px; font-size: 20px;">Installed Addons</h2>
            <div id="addonsList">
                <div class="loading">Loading addons...</div>
            </div>
        </div>
    </div>
    
    <script>
        let addons = [];
        const auth = '?token=$token';
        
        async function loadAddons() {
            try {
                const response = await fetch('/api/addons' + auth);
                addons = await response.json();
                renderAddons();
            } catch (error) {
                document.getElementById('addonsList').innerHTML = 
                    '<div class="error">Failed to load addons: ' + error.message + '</div>';
            }
        }
        
        function escapeHtml(value) {
            return String(value == null ? '' : value)
                .replace(/&/g, '&amp;')
                .replace(/</g, '&lt;')
                .replace(/>/g, '&gt;')
                .replace(/"/g, '&quot;')
                .replace(/'/g, '&#39;');
        }
        
        function jsArg(value) {
            return escapeHtml(JSON.stringify(String(value == null ? '' : value)));
        }
        
        function renderAddons() {
            const container = document.getElementById('addonsList');
            if (addons.length === 0) {
                container.innerHTML = '<p style="color: #666; text-align: center; padding: 20px;">No addons installed yet</p>';
                return;
            }
            
            container.innerHTML = addons.map((addon, index) => `
                <div class="addon-item">
                    <div class="addon-info">
                        <h3>
                            ${'$'}{escapeHtml(addon.name)} 
                            <span class="version" style="color: #666; font-size: 12px; font-weight: normal;">v${'$'}{escapeHtml(addon.version)}</span>
                            <span class="status ${'$'}{addon.isEnabled ? 'enabled' : 'disabled'}">
                                ${'$'}{addon.isEnabled ? 'ENABLED' : 'DISABLED'}
                            </span>
                        </h3>
                        <p>${'$'}{escapeHtml(addon.description || addon.id)}</p>
                        <p style="margin-top: 4px;">
                            <span style="color: #999;">Resources:</span> ${'$'}{escapeHtml(addon.resources.map(r => r.name || r).join(', '))} | 
                            <span style="color: #999;">Types:</span> ${'$'}{escapeHtml(addon.types.join(', '))}
                        </p>
                    </div>
                    <div class="addon-actions">
                        <button class="btn-toggle" 
                                ${'$'}{index === 0 ? 'disabled' : ''} 
                                onclick="moveAddon(${'$'}{jsArg(addon.id)}, 'up')" 
                                style="background: #2196F3; margin-right: 4px;">
                            ↑
                        </button>
                        <button class="btn-toggle" 
                                ${'$'}{index === addons.length - 1 ? 'disabled' : ''} 
                                onclick="moveAddon(${'$'}{jsArg(addon.id)}, 'down')" 
                                style="background: #2196F3; margin-right: 8px;">
                            ↓
                        </button>
                        <button class="btn-toggle ${'$'}{!addon.isEnabled ? 'disabled' : ''}" 
                                onclick="toggleAddon(${'$'}{jsArg(addon.id)}, ${'$'}{!addon.isEnabled})">
                            ${'$'}{addon.isEnabled ? 'Disable' : 'Enable'}
                        </button>
                        <button class="btn-delete" onclick="deleteAddon(${'$'}{jsArg(addon.id)})">Delete</button>
                    </div>
                </div>
            `).join('');
        }
        
        async function installAddon() {
            const url = document.getElementById('manifestUrl').value.trim();
            const errorDiv = document.getElementById('errorMessage');
            const successDiv = document.getElementById('successMessage');
            const btn = document.getElementById('installBtn');
            
            errorDiv.innerHTML = '';
            successDiv.innerHTML = '';
            
            if (!url) {
                errorDiv.innerHTML = '<div class="error">Please enter a manifest URL</div>';
                return;
            }
            
            btn.disabled = true;
            btn.textContent = 'Installing...';
            
            try {
                const response = await fetch('/api/addons' + auth, {
                    method: 'POST',
                    headers: { 'Content-Type': 'application/json' },
                    body: JSON.stringify({ manifestUrl: url })
                });
                
                const result = await response.json();
                
                if (response.ok && result.success) {
                    successDiv.innerHTML = '<div class="success">✅ Addon installed successfully!</div>';
                    document.getElementById('manifestUrl').value = '';
                    await loadAddons();
                } else {
                    errorDiv.innerHTML = '<div class="error">❌ ' + (result.error || 'Installation failed') + '</div>';
                }
            } catch (error) {
                errorDiv.innerHTML = '<div class="error">❌ Network error: ' + error.message + '</div>';
            } finally {
                btn.disabled = false;
                btn.textContent = 'Install Addon';
            }
        }
        
        async function toggleAddon(id, enabled) {
            try {
                const response = await fetch(`/api/addons/${'$'}{id}/enabled` + auth, {
                    method: 'PUT',
                    headers: { 'Content-Type': 'application/json' },
                    body: JSON.stringify({ enabled: enabled })
                });
                
                if (response.ok) {
                    await loadAddons();
                }
            } catch (error) {
                alert('Failed to toggle addon: ' + error.message);
            }
        }
        
        async function moveAddon(id, direction) {
            try {
                const response = await fetch(`/api/addons/${'$'}{id}/move` + auth, {
                    method: 'PUT',
                    headers: { 'Content-Type': 'application/json' },
                    body: JSON.stringify({ direction: direction })
                });
                
                if (response.ok) {
                    await loadAddons();
                }
            } catch (error) {
                alert('Failed to move addon: ' + error.message);
            }
        }
        
        async function deleteAddon(id) {
            if (!confirm('Are you sure you want to delete this addon?')) return;
            
            try {
                const response = await fetch(`/api/addons/${'$'}{id}` + auth, {
                    method: 'DELETE'
                });
                
                if (response.ok) {
                    await loadAddons();
                }
            } catch (error) {
                alert('Failed to delete addon: ' + error.message);
            }
        }
        
        // Load addons on page load
        loadAddons();
        
        // Refresh every 5 seconds
        setInterval(loadAddons, 5000);
    </script>
</body>
</html>"""
    }

    /**
     * gson fills this from the POST body by key name, so "manifestUrl" must match the key that the
     * page's install function sends.
     */
    data class InstallAddonRequest(
        val manifestUrl: String
    )

    /**
     * Read from the PUT body of the enabled route; the "enabled" key must match what the page's
     * toggleAddon sends.
     */
    data class EnableAddonRequest(
        val enabled: Boolean
    )

    /**
     * Read from the PUT body of the move route. handleMoveAddon acts only on the exact strings
     * "up" and "down".
     */
    data class MoveAddonRequest(
        val direction: String  // "up" or "down"
    )
}
