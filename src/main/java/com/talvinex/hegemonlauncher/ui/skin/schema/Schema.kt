/*
 * Holds a fixed list of parameters addressed by dot-separated keys and checks at construction that
 * every key is non-empty, unique, and never both a value and a prefix of another key. resolve
 * first rejects a non-map root or a schemaVersion above the supported one, then calls
 * resolveValues, which walks each key path into the nested map and lets each parameter validate
 * its raw value into a final value or a default. resolveValues also records which keys were set
 * explicitly and reports keys that match no parameter. toNestedMap rebuilds a nested map from the
 * resolved values, using each parameter's storage form.
 */
package com.talvinex.hegemonlauncher.ui.skin.schema

class Schema(params: List<Param<*>>) {

    /**
     * Highest schemaVersion accepted; resolve treats any larger number as fatal.
     */
    private val version: Int = 1
    private val reservedKeys: Set<String> = emptySet()

    val params: List<Param<*>> = params.toList() // imutabil

    private val knownLeaves: Set<String>   // chei complete, ex "names.1"
    private val knownBranches: Set<String> // prefixe de chei, ex "names"

    init {
        val leaves = HashSet<String>()
        val branches = HashSet<String>()
        for (param in this.params) {
            // Rejects keys like ".a", "a." or "a..b", because split yields an empty part for each
            // of them.
            require(param.key.isNotEmpty() && param.key.split('.').none { it.isEmpty() }) {
                "cheie invalidă: '${param.key}'"
            }
            // add returns false when the key is already present, which catches duplicates.
            require(leaves.add(param.key)) { "cheie duplicată: '${param.key}'" }
            val parts = param.key.split('.')
            // For "a.b.c" this adds "a" and "a.b" as branches, but never the full key.
            for (i in 1 until parts.size) branches.add(parts.take(i).joinToString(".")) // "names.1" -> "names"
        }
        // niciun leaf nu poate coincide cu un branch (altfel e ambiguu: valoare sau grup?)
        val leafBranchClash = leaves.firstOrNull { it in branches }
        // For example, keys "names" and "names.1" together fail here. This guarantee lets
        // toNestedMap treat every intermediate node as a map.
        require(leafBranchClash == null) { "'$leafBranchClash' e și valoare, și prefix al altei chei" }
        knownLeaves = leaves
        knownBranches = branches
    }


    // Semnalează cheile din hartă care nu corespund niciunui parametru
    fun reportUnknownKeys(node: Map<*, *>, path: String, prefix: String, log: IssueLog) {
        for ((k, v) in node) {
            // Null keys are skipped, and non-string keys are matched by their toString form.
            val key = k?.toString() ?: continue
            val full = if (path.isEmpty()) key else "$path.$key"
            // Reserved names are skipped only at the top level, so a nested "type" is still
            // reported.
            if (path.isEmpty() && (key == VERSION_KEY || key == VARIANT_KEY || key in reservedKeys)) continue // rezervate, nu le raportăm
            if (full in knownLeaves) continue // cunoscut, îl consumă resolve
            // Descends only when the value really is a map. A known branch holding a scalar is
            // reported as unknown.
            if (full in knownBranches && v is Map<*, *>) {
                reportUnknownKeys(v, full, prefix, log) // coboară, nu raporta branch-ul
                continue
            }
            // The prefix only changes the reported name: prefix "skin" with full key "names.x" is
            // logged as "skin.names.x".
            val dotKey = if (prefix.isEmpty()) full else "$prefix.$full"
            log.addIssue(dotKey, IssueKind.UNKNOWN, "cheie necunoscută, ignorată")
        }
    }

    fun resolve(root: Any?): Resolution {
        val log = IssueLog()
        if (root !is Map<*, *>) {
            log.addIssue("", IssueKind.INVALID, "rădăcina trebuie să fie un obiect")
            // Defaults are computed with a throwaway log, so the root error is the only issue
            // returned.
            return Resolution(resolveValues(null, "", IssueLog(), null),
                log.list.toList(), fatal = true, issuesTruncated = false)
        }
        (root[VERSION_KEY] as? Number)?.let { ver ->
            if (ver.toInt() > version) {
                // toInt truncates, so 1.9 counts as 1 and passes. A schemaVersion that is not a
                // number skips this check.
                log.addIssue(VERSION_KEY, IssueKind.VERSION,
                    "fișier de versiunea ${ver.toInt()}, aplicația suportă până la $version")
                return Resolution(resolveValues(null, "", IssueLog(), null),
                    log.list.toList(), fatal = true, issuesTruncated = false)
            }
        }
        val values = resolveValues(root, "", log, null)
        return Resolution(values, log.list.toList(), fatal = false, issuesTruncated = log.truncated)
    }

    // Valorile tuturor parametrilor, citite din arbore sau implicite
    fun resolveValues(root: Any?, basePath: String, log: IssueLog, variant: String?): ResolvedValues {
        val rootMap = root as? Map<*, *>
        // Initial capacity is twice the parameter count.
        val values = HashMap<String, Any>(params.size * 2)
        val explicit = HashSet<String>()
        for (param in params) {
            // null dacă lipsește
            var raw: Any? = rootMap
            // A missing key, a null value, or a non-map node anywhere on the path leaves raw null.
            for (part in param.key.split('.')) {
                raw = (raw as? Map<*, *>)?.get(part)
                if (raw == null) break
            }
            val issuesBefore = log.invalidCount
            // Issue paths get basePath prepended, while values are always stored under the bare
            // key.
            values[param.key] = param.validate(raw, if (basePath.isEmpty()) param.key else "$basePath.${param.key}", log)
            // A key counts as explicit only if a value was present and validating it raised
            // invalidCount by nothing.
            if (raw != null && log.invalidCount == issuesBefore) explicit.add(param.key)
        }
        // Unknown keys are looked up relative to this root and logged with basePath as prefix.
        rootMap?.let { reportUnknownKeys(it, "", basePath, log) } // chei care nu descriu niciun parametru
        return ResolvedValues(variant, values, explicit)
    }

    // Harta rezolvată → obiect imbricat
    // Inverse path generation for writing a nested map
    fun toNestedMap(values: ResolvedValues): LinkedHashMap<String, Any?> {
        val root = LinkedHashMap<String, Any?>()
        for (param in params) {
            val keys = param.key.split('.')
            @Suppress("UNCHECKED_CAST")
            val stored = (param as Param<Any?>).toStorage(values.get(param))
            var node: MutableMap<String, Any?> = root
            for (i in 0 until keys.size - 1) {
                // Intermediate maps are created on first use. Output key order therefore follows
                // the order of params.
                var child = node[keys[i]]
                if (child == null) {
                    child = LinkedHashMap<String, Any?>()
                    node[keys[i]] = child
                }
                @Suppress("UNCHECKED_CAST")
                node = child as MutableMap<String, Any?>
            }
            node[keys.last()] = stored
        }
        return root
    }


    companion object {
        const val VERSION_KEY = "schemaVersion"
        const val VARIANT_KEY = "type"
    }
}
