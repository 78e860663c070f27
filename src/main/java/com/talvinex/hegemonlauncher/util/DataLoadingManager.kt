/*
 * Keeps named suspend loading operations and their dependency names in two shared maps, and runs
 * them when the flow from startLoading is collected. The flow orders the names with a depth-first
 * topological sort, runs each operation only if all its dependencies succeeded, and then emits the
 * overall result.
 */
package com.talvinex.hegemonlauncher.util

import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * 数据加载状态管理器
 * 按依赖关系（拓扑排序）确定加载顺序，避免循环依赖
 */
object DataLoadingManager {
    private const val TAG = "DataLoadingManager"

    /**
     * Both maps use the same name as key, so registering a name again replaces its operation and
     * its dependency list.
     */
    private val loadingOperations = mutableMapOf<String, suspend () -> Boolean>()
    private val operationDependencies = mutableMapOf<String, List<String>>()

    /**
     * 注册 Spotlight 数据加载事件
     */
    fun registerSpotlight(operation: suspend () -> Boolean, dependencies: List<String> = emptyList()) {
        AppLogger.i(TAG, "[注册] Spotlight 数据加载事件")
        loadingOperations["Spotlight"] = operation
        operationDependencies["Spotlight"] = dependencies
    }

    /**
     * 根据依赖关系确定加载顺序（拓扑排序）
     */
    private fun resolveLoadOrder(): List<String> {
        val result = mutableListOf<String>()
        val visited = mutableSetOf<String>()
        val visiting = mutableSetOf<String>()

        // Names are added in post-order, after all their dependencies; a name that is only a
        // dependency is added too.
        fun visit(name: String) {
            // A cycle stops here, so if A needs B and B needs A, the resulting order is B, A.
            if (name in visiting) {
                AppLogger.w(TAG, "[警告] 检测到循环依赖: $name")
                return
            }
            if (name in visited) return

            visiting.add(name)
            operationDependencies[name]?.forEach { visit(it) }
            visiting.remove(name)
            visited.add(name)
            result.add(name)
        }

        loadingOperations.keys.forEach { visit(it) }
        return result
    }

    /**
     * 开始执行加载事件
     * @return Flow<Boolean> 返回整体加载状态的流
     */
    fun startLoading(scope: LifecycleCoroutineScope): Flow<Boolean> = flow {
        AppLogger.d(TAG, "[开始] 数据加载, 事件数=${loadingOperations.size}")
        // Collectors see false first, then one final result.
        emit(false)

        if (loadingOperations.isEmpty()) {
            AppLogger.i(TAG, "[跳过] 无事件,完成")
            emit(true)
            return@flow
        }

        val loadOrder = resolveLoadOrder()
        AppLogger.d(TAG, "[顺序] ${loadOrder.joinToString()}")

        val loadResults = mutableMapOf<String, Boolean>()

        for (name in loadOrder) {
            // A name with no operation gets no result, so anything that depends on it is skipped.
            val operation = loadingOperations[name] ?: continue
            // 依赖未全部加载成功时跳过该事件
            val deps = operationDependencies[name] ?: emptyList()
            // In the B, A cycle, B finds no result for A and is skipped, which then causes A to be
            // skipped.
            if (deps.any { loadResults[it] != true }) {
                AppLogger.w(TAG, "[跳过] 依赖未满足,跳过事件=$name")
                loadResults[name] = false
                continue
            }

            try {
                AppLogger.d(TAG, "[执行] $name")
                val start = System.currentTimeMillis()
                val success = operation()
                val duration = System.currentTimeMillis() - start
                AppLogger.i(TAG, "[完成] $name, 耗时=${duration}ms, 成功=$success")
                loadResults[name] = success
            } catch (e: Exception) {
                AppLogger.e(TAG, "[错误] $name: ${e.message}", e)
                loadResults[name] = false
            }
        }

        // Skipped, failed and throwing operations all record false.
        val allSuccess = loadResults.values.all { it }
        AppLogger.i(TAG, "[完成] 全部完毕, 结果=${if (allSuccess) "成功" else "部分失败"}")
        emit(allSuccess)
    }
}
