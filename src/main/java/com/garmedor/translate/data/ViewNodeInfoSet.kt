/*
 * Collects the text nodes of the active window's accessibility tree for translation. getInfoSet
 * copies the root and returns null for packages AppUtils excludes. It then adds
 * FLAG_INCLUDE_NOT_IMPORTANT_VIEWS to the service info, walks the tree breadth-first with
 * walkViewTreeOptm, and puts the previous flags back. Each node passes through the companion
 * filters (ignored classes, text lookup, height, screen bounds and, in part-translate mode,
 * nearness to a point) and is kept as a ViewNodeInfo in an insertion-ordered set. Kept nodes stay
 * unrecycled until recycleNodeInfo or recycleNodeInfoSet releases them on the ExecutorManager
 * executor.
 */
package com.garmedor.translate.data

import android.accessibilityservice.AccessibilityServiceInfo
import android.graphics.Rect
import android.text.TextUtils
import android.util.Log
import android.view.accessibility.AccessibilityNodeInfo
import com.garmedor.translate.service.ExecutorManager
import com.garmedor.translate.service.TextRecognizeService
import com.garmedor.translate.utils.AppUtils
import java.util.LinkedList

class ViewNodeInfoSet private constructor() {
    val TAG: String = this::class.java.simpleName

    companion object {
        /**
         * One shared instance, built on first access under a lock.
         */
        val instance: ViewNodeInfoSet by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ViewNodeInfoSet()
        }

        // 遍历模式 全文翻译
        val WALK_TREE_TYPE_FOR_WHOLE_TRANSLATE: Int = 0

        // 遍历模式 局部翻译
        val WALK_TREE_TYPE_FOR_PART_TRANSLATE: Int = 1

        //当前点附近的节点
        fun containNodes(rect: Rect, x: Int, y: Int): Boolean {
            // True when (x, y) or one of four offset points lies in rect: 20 px up, 20 px left, 10
            // px right or 10 px down. For example, a rect from (0,0) to (100,50) matches the point
            // (105,40) through the x - 20 test, because (85,40) is inside.
            return (rect.contains(x, y)
                    || rect.contains(x, y - 20)
                    || rect.contains(x - 20, y)
                    || rect.contains(x + 10, y)
                    || rect.contains(x, y + 10))
        }

        fun getTextFromAccessibilityNodeInfo(nodeInfo: AccessibilityNodeInfo, walkType: Int): String {
            // In whole-translate mode a TextView gives only its text, never its content
            // description. Other classes, and part-translate mode, fall back to contentDescription
            // when text is null. The result is an empty string when neither is set.
            if (walkType == WALK_TREE_TYPE_FOR_WHOLE_TRANSLATE && nodeInfo.className == "android.widget.TextView")
                return nodeInfo.text?.toString() ?: ""

            var nodeText = nodeInfo.text?.toString()

            if (null == nodeText)
                nodeText = nodeInfo.contentDescription?.toString()
            return nodeText ?: ""
        }

        fun isIgnoreParent(className: CharSequence?): Boolean {
            // A null class name counts as ignorable, as does a TabWidget. The walker skips such a
            // node together with its whole subtree.
            if (className == null)
                return true
            return className == "android.widget.TabWidget"
        }

        private fun getPackageName(packageName: CharSequence?): String {
            // A null or empty package name is replaced by a fixed default, so mPackageName is
            // never null.
            if (TextUtils.isEmpty(packageName)) {
                return "language.translate.stylish.text"
            } else {
                return packageName.toString()
            }
        }

        private fun isIgnoreTextValue(chars: String): Boolean {
            if (TextUtils.isDigitsOnly(chars))
                return true
            when (chars) {
                "|",
                "·" -> {
                    return true
                }
                else -> {

                }
            }
            return false
        }

        fun nodeShouldIgnore(nodeInfo: AccessibilityNodeInfo): Boolean {
            // A leaf of one of these classes, or one with no class name, is not read for text.
            // Because it has no children to queue, the walker effectively drops it.
            if (nodeInfo.className == null)
                return true
            else
                when (nodeInfo.className) {
                    "android.widget.ImageView",
                    "android.widget.Image",
                    "android.widget.ImageButton",
                    "android.widget.CheckBox",
                    "android.widget.Switch",
                    "com.tencent.mtt.browser.homepage.view.fastlink.g" -> {
                        return true
                    }
                }

            return false
        }

        fun isInvalid(rect: Rect): Boolean {
            // Bounds 35 px high or less count as too small; only whole-translate mode applies this
            // check. A height of 35 is rejected and 36 is kept.
            return rect.height() <= 35
        }

        fun recycleNodeInfo(nodeInfo: ViewNodeInfo) {
            // The recycle runs later on the shared executor, so the wrapped node must not be used
            // once this returns.
            ExecutorManager.getExecutor().submit(Runnable {
                nodeInfo.nodeInfo!!.recycle()
            })
        }

        fun recycleNodeInfoSet(nodeInfoSet: HashSet<ViewNodeInfo>) {
            // The set is cleared inside the submitted task, after every node has been recycled. It
            // may therefore still hold entries when this call returns.
            ExecutorManager.getExecutor().submit(Runnable {
                for (it in nodeInfoSet) {
                    it.nodeInfo!!.recycle()
                }
                nodeInfoSet.clear()
            })
        }
    }

    private fun isInScreen(rect: Rect): Boolean {
        // All four edges must lie within the screen, with top at least 40, and width and height no
        // larger than the screen. Negative coordinates, as for a view partly pulled off screen,
        // fail these checks.
        return rect.left in 0..AppUtils.screenWidth //left must in screen width
                && rect.right in 0..AppUtils.screenWidth //right must in screen width
                && rect.top in 40..AppUtils.screenHeight //top must in screen height
                && rect.bottom in 0..AppUtils.screenHeight //bottom must in screen height
                && (rect.right - rect.left) <= AppUtils.screenWidth
                && (rect.bottom - rect.top) <= AppUtils.screenHeight
    }

    /**
     * Gives an empty string when the service, the active root or its package name is missing.
     */
    fun getCurrentPackageName(): String {
        var packageName = ""
        TextRecognizeService.instance?.rootInActiveWindow?.apply {
            this.packageName?.apply {
                packageName = this.toString()
            }
        }
        return packageName
    }

    /**
     * Returns null when the service or the active root is missing or the package needs no
     * translation. Otherwise it returns a set, possibly empty, in breadth-first order.
     */
    fun getInfoSet(walkType: Int, initWidth: Int, initHeight: Int): HashSet<ViewNodeInfo>? {
        val servie = TextRecognizeService.instance
        var nodeInfoSet: HashSet<ViewNodeInfo>? = null
        servie?.rootInActiveWindow?.apply {
            // The root is copied with obtain and the original recycled at once. The copy is what
            // gets walked, and walkViewTreeOptm recycles it unless it ends up in the set.
            val tempInfo = AccessibilityNodeInfo.obtain(this)
            recycle()
            val packageName = tempInfo.packageName?.toString()
            if (null != packageName && AppUtils.notNeedTranslate(packageName)) {
                tempInfo.recycle()
                return null
            }

            nodeInfoSet = LinkedHashSet()
            var temp = -1
            tempInfo?.let {
                // The old flags are saved so the walk does not leave the service changed. A value
                // of -1 means there was no service info, so nothing is restored.
                temp = updateServiceInfo(servie)
                try {
                    Log.d(TAG, "walkViewTreeOptm start")
                    // An exception during the walk is printed and swallowed, so the caller still
                    // gets whatever was collected before the failure.
                    walkViewTreeOptm(nodeInfoSet!!, it, walkType, initWidth, initHeight)
                    Log.d(TAG, "walkViewTreeOptm end")
                } catch (e: Exception) {

                    e.printStackTrace()
                    println("遍历异常 $e")
                }

                if (temp > -1) {
                    updateServiceInfo(servie, temp)
                }
            }
        }
        return nodeInfoSet
    }

    private fun updateServiceInfo(servie: TextRecognizeService): Int {
        servie.serviceInfo?.apply {
            val tempFlags = flags
            // Returns the flags as they were before FLAG_INCLUDE_NOT_IMPORTANT_VIEWS was added, so
            // getInfoSet can restore them. With the flag set, the tree also exposes views marked
            // as not important for accessibility.
            updateServiceInfo(servie, flags or AccessibilityServiceInfo.FLAG_INCLUDE_NOT_IMPORTANT_VIEWS)
            return tempFlags
        }
        return -1
    }

    private fun updateServiceInfo(servie: TextRecognizeService, flag: Int) {
        servie.serviceInfo?.apply {
            flags = flag
            // Writing serviceInfo back is what hands the changed flags to the service.
            servie.serviceInfo = this
        }
    }

    private fun walkViewTree(nodeSet: HashSet<ViewNodeInfo>, nodeInfo: AccessibilityNodeInfo?, walkType: Int, initWidth: Int, initHeight: Int) {
        nodeInfo?.apply {
            if (isIgnoreParent(className))
                return //walk next sibling

            if (childCount == 0 && !nodeShouldIgnore(this) || className == "android.widget.TextView") {
                var nodeText = getTextFromAccessibilityNodeInfo(this, walkType)
                if (!TextUtils.isEmpty(nodeText)) {
                    // 去除收尾空格
                    nodeText = nodeText.trim()
                    Rect().let {
                        getBoundsInScreen(it)
                        //localwalk
                        if (walkType == WALK_TREE_TYPE_FOR_PART_TRANSLATE && !containNodes(it, initWidth, initHeight)) {
                            return@apply //walk next sibling
                        }
                        if (walkType == WALK_TREE_TYPE_FOR_WHOLE_TRANSLATE && isInvalid(it)) {
                            return@apply
                        }

                        //如果不在屏幕显示 中... 下来的时候会出现负数，这种情况忽略
                        if (!isInScreen(it)) {
                            return@apply
                        }

                        val viewNodeInfo = ViewNodeInfo(className.toString()).apply {
                            mPackageName = getPackageName(packageName)
                            rect = it
                            if (getWindowId() != -1)
                                windowId = getWindowId()
                            text = nodeText
                            this.nodeInfo = nodeInfo
                        }
                        nodeSet.add(viewNodeInfo)
                    }
                }
            } else {
                if (className == "androidx.drawerlayout.widget.DrawerLayout" && childCount > 1) {
                    var drawerLayoutSubMenuSideTag = Rect()
                    var drawerLayoutMinWidth = Int.MAX_VALUE
                    var nodeInfoIndex = -1
                    // 选取宽度最小的子节点（抽屉菜单）
                    for (i in 0 until childCount) {
                        getChild(i)?.apply {
                            this.getBoundsInScreen(drawerLayoutSubMenuSideTag)
                            if (Math.abs(drawerLayoutSubMenuSideTag.left - drawerLayoutSubMenuSideTag.right) < drawerLayoutMinWidth) {
                                drawerLayoutMinWidth = Math.abs(drawerLayoutSubMenuSideTag.left - drawerLayoutSubMenuSideTag.right)
                                nodeInfoIndex = i
                            }
                        }
                    }
                    AppUtils.log("DrawerLayout nodeInfoIndex $nodeInfoIndex")
                    if (nodeInfoIndex >= 0) {
                        walkViewTree(nodeSet, getChild(nodeInfoIndex), walkType, initWidth, initHeight)
                    }
                } else
                    for (index in 0 until childCount) {
                        getChild(index)?.apply {
                            walkViewTree(nodeSet, this, walkType, initWidth, initHeight)
                        }
                    }
            }
        }
    }

    // 广度优先遍历节点树
    private fun walkViewTreeOptm(nodeSet: HashSet<ViewNodeInfo>, nodeInfo: AccessibilityNodeInfo?, walkType: Int, initWidth: Int, initHeight: Int) {
        // An ignorable start node is recycled at once and nothing is collected.
        nodeInfo?.apply {
            if (isIgnoreParent(className)) {
                recycle()
                return
            }
        }
        // Null entries may be queued; they are polled and skipped.
        val queue = LinkedList<AccessibilityNodeInfo?>()
        queue.offer(nodeInfo)
        var checkCount = 0
        while (!queue.isEmpty()) {
            val node = queue.poll()
            // Records whether this node's wrapper entered the set. Every other polled node is
            // recycled at the end of its turn, including ignorable ones, whose children are never
            // queued.
            var kept = false
            node?.apply {
                if (isIgnoreParent(className))
                    return@apply //walk next sibling
                // After 1000 counted nodes the walk stops, recycling the current node and every
                // node still queued. Nodes already in the set stay alive.
                if (++checkCount > 1000) {
                    recycle()
                    queue.forEach { it?.recycle() }
                    return // 遍历超过1000个节点时停止
                }

                // && binds tighter than ||, so any TextView is read for text whatever its child
                // count, and its children are never queued. A leaf is read unless its class is
                // ignored. Every other node only queues its children.
                if (childCount == 0 && !nodeShouldIgnore(this) || className == "android.widget.TextView") {
                    var nodeText = getTextFromAccessibilityNodeInfo(this, walkType)
                    // A node with empty text, or one not visible to the user, adds nothing and
                    // falls through to recycling.
                    if (!TextUtils.isEmpty(nodeText) && isVisibleToUser) {
                        // 去除收尾空格
                        nodeText = nodeText.trim()
                        Rect().let {
                            getBoundsInScreen(it)
                            //localwalk
                            if (walkType == WALK_TREE_TYPE_FOR_PART_TRANSLATE && !containNodes(it, initWidth, initHeight)) {
                                // Each return@let leaves only this bounds block, so the node
                                // reaches the recycle step below with kept still false.
                                return@let //walk next sibling
                            }
                            if (walkType == WALK_TREE_TYPE_FOR_WHOLE_TRANSLATE && isInvalid(it)) {
                                return@let
                            }

                            //如果不在屏幕显示 中... 下来的时候会出现负数，这种情况忽略
                            if (!isInScreen(it)) {
                                return@let
                            }

                            val viewNodeInfo = ViewNodeInfo(className.toString()).apply {
                                mPackageName = getPackageName(packageName)
                                rect = it
                                if (getWindowId() != -1)
                                    windowId = getWindowId()
                                text = nodeText
                                // The wrapper holds this live node, which is why it is excluded
                                // from the recycle step while kept is true.
                                this.nodeInfo = node
                            }
                            // add returns false for a duplicate with the same class, text and
                            // bounds as an earlier entry. The new node is then recycled and the
                            // first entry stays.
                            kept = nodeSet.add(viewNodeInfo)
                        }
                    }
                } else {
                    for (index in 0 until childCount) {
                        getChild(index)?.apply {
                            queue.offer(this)
                        }
                    }
                }
            }
            if (!kept)
                node?.recycle()
        }
    }
}
