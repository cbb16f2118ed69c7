/*
 * Holds the state for a screen showing the user's points, a task list with a remaining-ad counter,
 * an invite task, sign-in, point exchange and an activity list. Each request runs in
 * viewModelScope and reports through its own LiveData: some use launchVmRequest, while others use
 * runCatching with their own success checks. The count field and _adCount are shared between
 * getTaskLists and rewardedVideo, so the task list must load before the counter means anything.
 * outerTask is set by getInviteTask and read later by generateTask.
 */
package cd.lezhongsh.yx.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.data.bean.ActiviteBean
import cd.lezhongsh.yx.data.bean.InviteExtTaskBean
import cd.lezhongsh.yx.data.bean.InviteTaskBean
import cd.lezhongsh.yx.data.bean.SignBean
import cd.lezhongsh.yx.data.bean.Task
import cd.lezhongsh.yx.data.bean.TaskBean
import cd.lezhongsh.yx.data.bean.UserCenter
import cd.lezhongsh.yx.ext.BaseViewModel
import cd.lezhongsh.yx.ext.RequestState
import cd.lezhongsh.yx.ext.launchVmRequest
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.parseVmException
import cd.lezhongsh.yx.ext.parseVmResult
import cd.lezhongsh.yx.ext.parseErrorString
import kotlinx.coroutines.launch

class TabFourVM : BaseViewModel() {

    /**
     * Remaining ad count shown to the UI: 0 until the task list loads, then lowered by one for
     * each accepted rewarded video and never posted below 0.
     */
    private val _adCount = MutableLiveData(0)

    val adCount: MutableLiveData<Int> get() = _adCount


    private val _integral = MutableLiveData<Float>()
    val integralLiveData get() = _integral

    /**
     * Posts the new balance and also writes it into the stored user's money, then saves it through
     * UserCenter.update; if getUserData returns null, only the LiveData changes.
     */
    fun updateIntegral(integral: Float) {
       _integral.postValue(integral)
        UserCenter.let {
            val user = it.getUserData()
            user?.let { u ->
                u.userinfo.money = integral
                it.update(u)
            }
        }
    }

    /**
     * Does nothing when logged out. The balance and stored user change only when the response
     * passes isCorrect and carries data, and a failure is only logged.
     */
    fun refreshUserInfo(){
        if (!UserCenter.isLogin()){
            return
        }
        viewModelScope.launch {
            runCatching {
                HttpClient.api.refreshUserInfo()
            }.onSuccess {
                if (it.isCorrect()){
                    it.data?.let {
                        _integral.postValue(it.userinfo.money)
                        UserCenter.update(it)
                    }
                }
            }.onFailure {
                logError("refreshUserInfo调用失败：${it.parseErrorString()}")
            }
        }
    }


    private val _tasks = MutableLiveData<RequestState<TaskBean>>()

    /**
     * Working copy of the remaining ad count, public and mutable. It can drop below 0: from 0, one
     * accepted video makes it -1 while _adCount still shows 0, and the next getTaskLists
     * overwrites it.
     */
    var count = 0

    val taskListLiveData get() = _tasks

    fun getTaskLists() {
        viewModelScope.launch {
            runCatching {
                HttpClient.api.getTaskLists()
            }.onSuccess {
                // The result is posted to observers in every case, but the counter is reset from
                // data.all.num only when the response passes isCorrect.
                _tasks.parseVmResult(it)
                if (it.isCorrect()){
                    count = it.data.all.num
                    _adCount.postValue(count)
                }
            }.onFailure {
                _tasks.parseVmException(it)
            }
        }
    }

    fun rewardedVideo(type: Int, oaid: String) {
        viewModelScope.launch {
            runCatching {
                HttpClient.api.rewardedVideo(type, oaid)
            }.onSuccess {
                // Success here means code 0, not isCorrect; any other code or a thrown error
                // leaves the counter unchanged.
                if ( it.code == 0) {
                    count--
                    _adCount.postValue(if (count < 0) 0 else count)
                }
            }.onFailure {
                logError(it.parseErrorString())
            }
        }
    }

    private val _inviteTasks = MutableLiveData<RequestState<InviteTaskBean?>>()

    val inviteTaskLiveData get() = _inviteTasks

    /**
     * Outer invite task from the last successful getInviteTask; stays null until then.
     */
    private var outerTask: InviteExtTaskBean? = null

    fun getInviteTask(){
        viewModelScope.launch {
            runCatching {
                HttpClient.api.getInviteExtTask()
            }.onSuccess {
                // The user's progress is fetched only after the outer task is stored, so
                // generateTask can read outerTask when _inviteTasks updates. Any code other than 1
                // leaves outerTask and _inviteTasks untouched.
                if (it.code == 1){
                    outerTask = it.data
                    getInviteExtTask()
                }
            }.onFailure {
                logError(it.parseErrorString())
            }
        }
    }

    /**
     * The user's progress result goes into _inviteTasks through launchVmRequest, which observers
     * pass to generateTask.
     */
    private fun getInviteExtTask(){
        viewModelScope.launch {
            launchVmRequest({
                HttpClient.api.userExtTask()
            },_inviteTasks)
        }
    }

    // Builds a Task from the outer invite task data and the user's progress in it
    fun generateTask(bean: InviteTaskBean?): Task {
        // Any field missing from outerTask falls back to a default: take_max to 10, task_type to 1
        // and the rest to 0 or "", and enabled is true only when it equals 1. With no outerTask,
        // every outer-task field uses its default.
        return Task(
            "","",outerTask?.data?.createtime?:0,30,0,0,0,0,0,
            outerTask?.data?.id?:0,bean?.exttask_id?:0,outerTask?.data?.take_max?:10,
            0f,"",outerTask?.data?.name?:"",
           bean?.progress?:0,0f,"","",outerTask?.data?.task_type?:1,
           "",0,"",outerTask?.data?.info?:"","",
            outerTask?.data?.enabled == 1,outerTask?.content?:"",null
        )

    }


    private val _signIn = MutableLiveData<RequestState<SignBean>>()
    val signInLiveData get() = _signIn

    fun getSignin(){
        viewModelScope.launch {
            launchVmRequest({
                HttpClient.api.getSignin()
            },_signIn)
        }
    }

    private val _doSign = MutableLiveData<RequestState<String>>()
    val doSignLiveData get() = _doSign

    /**
     * Only posts the result to _doSign; sign-in data is not reloaded here, so callers must call
     * getSignin again to see the new state.
     */
    fun doSign(){
        viewModelScope.launch {
            launchVmRequest({
                HttpClient.api.doSign()
            },_doSign)
        }
    }


    private val _exchange = MutableLiveData<RequestState<Float>>()
    val exchangeLiveData get() = _exchange

    /**
     * The exchanged amount arrives only in _exchange; the balance and stored user change only if
     * the caller passes it to updateIntegral.
     */
    fun exchange(taskId:Int){
        viewModelScope.launch {
            launchVmRequest({
                HttpClient.api.exchange(taskId)
            },_exchange)
        }
    }

    private val _extTask = MutableLiveData<RequestState<Boolean>>()
    val extTaskLiveData get() = _extTask

    fun takeExtTask(){
        viewModelScope.launch {
            launchVmRequest({
                HttpClient.api.takeExtTask()
            },_extTask)
        }
    }

    private val _activities = MutableLiveData<RequestState<List<ActiviteBean>>>()
    val activitiesLiveData get() = _activities

    fun getActivities(){
        viewModelScope.launch {
            launchVmRequest({
                HttpClient.api.getActivities()
            },_activities)
        }
    }
}
