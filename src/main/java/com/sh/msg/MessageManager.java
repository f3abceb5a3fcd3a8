/*
 * Bridges messages between the Egret JavaScript runtime and native Android code. initMsgs must run
 * first: it stores the activity and its nativeAndroid, then registers one callback per message id,
 * and every callback routes into handleMsg, which switches on the id. Depending on the id,
 * handleMsg logs the payload, copies it to the clipboard, opens it as a URL, runs version checks,
 * starts a payment through API, or reports role data through API. sendMsg is the reverse path and
 * pushes a named string back to JavaScript. The singleton ins, the activity, nativeAndroid and
 * updateState are the state these paths share.
 */
package com.sh.msg;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sh.data.APPConfig;
import com.sh.data.APPVersion;
import com.sh.utils.GameTool;
import com.sh.utils.MessageDialog;
import com.sh.utils.VersionTool;
import com.fendatro.PayParams;
import com.fendatro.UserExtraData;
import com.fendatro.sdk.API;
import com.wanzisycq.cqccc.MainActivity;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

//统一消息分发的管理者
/*
 *
 * 1:JS 往Native 传值，Native 接收的时候通过 key来调用对应的逻辑模块来处理
 * 2:Native 往JS 传值，则通过 sendMsg来处理
 *
 */
public class MessageManager {
    /**
     * Single shared instance; each registered callback calls handleMsg on this instance, so
     * initMsgs must be called on it too.
     */
    public static MessageManager ins = new MessageManager();
    /**
     * Null until initMsgs runs, so calling sendMsg earlier throws NullPointerException.
     */
    public EgretNativeAndroid nativeAndroid;
    public MainActivity mainBaseActivity;
    //更新状态是否成功和完整
	public boolean updateState = true;
	private boolean isCreateRole = false;

    /**
     * The final msgId is captured by the callback, so a single switch in handleMsg can tell apart
     * every id registered this way.
     */
    private void addCallBack(final String msgId) {
        nativeAndroid.setExternalInterface(msgId, new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                MessageManager.ins.handleMsg(msgId, s);
            }
        });
    }

    /**
     * Returns null instead of throwing when the string is not valid JSON.
     */
    private JSONObject getJsonObj(String s) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Puts the raw payload on the clipboard as plain text, replacing the current primary clip.
     */
    private void handleCopy(String s){
        System.out.println("所选版本:"+s);
        ClipboardManager clipboard = (ClipboardManager) mainBaseActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", s);
        clipboard.setPrimaryClip(clip);
    }
    /**
     * Ids with no matching case fall through and are ignored. The report ids map to data types as
     * follows: 1002 to 1, 1004 to 2, 1001 to 3 and 1005 to 4.
     */
    private void handleMsg(String msgId, String s) {
        switch (msgId) {
            case "sendToNative":
            case "@onState":
            case "@onError":
            case "@onJSError":
                GameTool.ins.Log("Get " + msgId + ": " + s, 0);
                break;
                
            case "1004":
				//角色创建
                submitExtendData(2,s);
				break;
 
            case "1005":
				//角色升级
				submitExtendData(4,s);
				break;
				
            case "1001":
                submitExtendData(3,s);
                break;
                
                //提交数据到平台
            case "1002":
				submitExtendData(1,s);
                break;
            case "1003":
                handleReq_apiLeaveGame();
                break;
            case "1007":
                handleReq_apiPay(s);
                break;
            case "10002":
                GameTool.ins.printNativePath();
                break;
            case "ReqGetVersion":
                handlerReqGetVersion(s);
                break;
            case "1009":
                handlerReqLoadinGame(s);
                break;
            case "1011":
                //拷贝提示
                handleCopy(s);
                break;
            case "10001":
            	handleReqResourceUrlLog(s);
            	break;
            // The payload is parsed as a URI unchanged, and ACTION_VIEW lets the system choose
            // which app opens it.
            case "1012":
            	//打开外部链接
            	Uri uri = Uri.parse(s);
            	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mainBaseActivity.startActivity(intent);
                break;
            case "1025":
            	VersionTool.ins.clearAllVersion();
            	break;
        }
    }

    /**
     * Expects roleName, level and url. A missing key raises JSONException, which is printed, and
     * nothing is logged. For example, {"roleName":"a","level":"3","url":"u"} logs "a,3,u".
     */
    private void handleReqResourceUrlLog(String s){
        try {
            JSONObject jsonObject = new JSONObject(s);
            String roleName = jsonObject.getString("roleName");
            String level = jsonObject.getString("level");
            String url = jsonObject.getString("url");
            GameTool.ins.Log(roleName+","+level+","+url,100);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleReq_apiLeaveGame() {
        mainBaseActivity.finish();
    }

    /**
     * Every field is read before PayParams is built, so a single missing key aborts the method
     * before pay is ever called.
     */
    private void handleReq_apiPay(String s) {
        JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(s);
			//表示订单充值金额，类型：int；
			int rmb = jsonObj.getInt("rmb");
			//表示角色等级，类型：int；
			int level = jsonObj.getInt("level");
			//表示充值该条订单的商品名称，类型：String；
			String name = jsonObj.getString("name");
			//表示商品描述，类型：String；
			String desc = jsonObj.getString("desc");
			//表示充值游戏区服id，类型：String；
			String sid = jsonObj.getString("sid");
			//表示游戏服角色Id，类型：String；
			String roleId = jsonObj.getString("roleId");
			//表示充值游戏的区服名称，类型：String；
			String serverName = jsonObj.getString("serverName");
			//表示角色名称，类型：String；
			String roleName = jsonObj.getString("roleName");
			//表示cporderId 合作方订单号
			String id = jsonObj.getString("id");
			// Joins role id and order id with an underscore; for example, roleId "77" and id "A9"
			// give "77_A9".
			String extension = roleId+"_"+id;
			PayParams payParams = new PayParams();
			payParams.setBuyNum(1);// 购买的产品数量
			payParams.setCoinNum(100);// 游戏币的个数，计入报表
            payParams.setExtension(extension);// 包含角色id及订单号的透传参数
            // Only an amount of exactly 0 is raised to 1; for example, 0 becomes 1 and 30 stays
            // 30.
            if(rmb == 0){
                payParams.setPrice(1);// 金额为0时按1提交
            }else{
                payParams.setPrice(rmb);// 订单金额
            }
			payParams.setProductId(id);// 游戏平台产品id
			payParams.setProductName(name);// 游戏平台产品名称
			payParams.setProductDesc(desc);// 游戏平台产品描述
			payParams.setRoleId(roleId);// 游戏角色id
			payParams.setRoleLevel(level);// 游戏角色级别
			payParams.setRoleName(roleName);// 游戏角色名称
			payParams.setServerId(sid); // 游戏平台服务器id
			payParams.setServerName(serverName);// 游戏平台服务器名称
			payParams.setVip("vip0");
			payParams.setPayNotifyUrl("http://pay.game.example/pay/713");// 回调地址
            API.getInstance().pay(mainBaseActivity, payParams);


		} catch (JSONException e) {
			e.printStackTrace();
		}

    }

    /**
     * The new-app check does not stop the method, so the version check below still runs
     * afterwards. An empty payload reports ResVersionFinish and returns without touching
     * updateState or VersionTool.
     */
    private void handlerReqGetVersion(String s){
        System.out.println("所选版本:"+s);
        if(APPConfig.ins.getIsNeedLoadNewAPP()) {
            //显示请下载最新客户端
            MessageDialog.ins.ShowAlert("请下载最新游戏客户端");
            //传送到js显示下载最新的客户端
            int baseVersion = APPConfig.ins.getIntByBase("baseVersion");
            int ingameVersion = APPConfig.ins.getInt("baseVersion");

            // Sent as ingame_base; for example, 5 and 3 become "5_3".
            sendMsg("ResNeedLoadNewAPP", ingameVersion+"_"+baseVersion);
        }
        if(s.equalsIgnoreCase("")){
            ins.sendMsg("ResVersionFinish", "版本号空的");
            return;
        }
        updateState = true;
        VersionTool.ins.handleRemoteVersion(s);
    }

    private void handlerReqLoadinGame(String s){
        // When the requested version equals the current in-game version, nothing happens.
        if(!APPVersion.ins.getIngameVersion().equals(s)) {
            VersionTool.ins.handleInGameVerion(s);
        }
    }

    //场景提交
    private void submitExtendData(int dataType,String s) {

        JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(s);
        String userid = mainBaseActivity.userid;

        // The literal text "null" for sid is replaced with "0".
        String sid= "null".equals(jsonObj.getString("sid")) ? "0" : jsonObj.getString("sid");
		String roleName=(dataType==1?"":jsonObj.getString("roleName"));
		
		String level=(dataType==1||dataType==2)?"":jsonObj.getString("level");
        String roleId=(dataType==1?"":jsonObj.getString("roleId"));
        String serverName=jsonObj.getString("serverName");

        // Optional keys fall back to an empty string when absent.
        String atk = jsonObj.has("atk") ? jsonObj.getString("atk") : "";// 战力

        String allmoney = jsonObj.has("allmoney") ? jsonObj.getString("allmoney") : "";// 货币数量


        // Type 5 returns here, before any data object is built.
        if(5 == dataType){
            return;
        }
        // Timestamps are whole seconds since the epoch. createTS is set only for type 2 and
        // levelTS only for type 4, so every other type sends 0 for them.
        long createTS=0l;
        long levelTS=0l;
        UserExtraData data=new UserExtraData();
        switch (dataType) {
            case 1:
                data.setDataType(1);
                break;

            case 2:
                createTS= System.currentTimeMillis()/1000;
                data.setDataType(2);
                break;

            case 3:
                data.setDataType(3);
                break;
            case 4:
                levelTS=System.currentTimeMillis()/1000;
                data.setDataType(4);
                break;
            default:
                break;
        }
		// Stays 0 when atk is empty; otherwise atk must parse as a number. A fraction is dropped
		// and a value past int's range is held at its bound.
		int power = 0;
		if (atk != null && atk.length() > 0){
			power = (int) Double.parseDouble(atk);
		}

        data.setAdditionalParameters("");//额外参数
        data.setEvent_type("");//自定义事件
        data.setServerID(sid);//游戏服务器id
        data.setServerName(serverName);//当前登录的游戏服务器名称
        data.setRoleName(roleName);//角色名称
        data.setRoleLevel(level);//角色等级
        data.setRoleID(roleId);//角色id
        data.setMoneyNum(allmoney);//货币数量
        // Receives the timestamp only for type 2 and 0 for all other types.
        data.setRoleCreateTime(createTS);//创建角色的时间
        // 公会信息
        data.setGuildId("");//帮派ID
        data.setGuildName("");//帮派名称
        data.setGuildLevel("");//帮派等级
        data.setGuildLeader("");//帮派帮主/会长

        data.setPower(power);//角色战力
        data.setOccupationId("1");//角色职业id
        data.setOccupationName("战");//角色职业名称
        data.setSex("MALE");//角色性别
        data.setVip(1);//vip类型
        data.setRoleGradeDesc("");//称号描述角色等级称号最新描述
        // Receives the timestamp only for type 4.
        data.setRoleGradeUTime(levelTS);//升级时间
        data.setBalance("灵符");//代币名称
        data.setTotalPayAmount("0");//总充值量
        data.setTotalOnlineTime(0);//总在线时长
        // Reached only after every earlier getString call has succeeded.
        API.getInstance().reportUserInfo(mainBaseActivity, data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }

    //添加新的请在这边添加
    public void initMsgs(final MainActivity mA) {
        // Reads nativeAndroid from the activity, so the activity must have set it before this
        // call.
        mainBaseActivity = mA;
        nativeAndroid = mainBaseActivity.nativeAndroid;
        // A registered id does nothing unless handleMsg has a case for it.
        addCallBack("sendToNative");
        addCallBack("@onState");
        addCallBack("@onError");
        addCallBack("@onJSError");
        addCallBack("1004");
        addCallBack("1005");
		addCallBack("1001");
        addCallBack("1002");
        addCallBack("1007");
        addCallBack("10002");
        addCallBack("ReqGetVersion");
        addCallBack("1003");
        addCallBack("1009");
        addCallBack("1011");
        addCallBack("1012");
        addCallBack("1025");
        addCallBack("10001");
    }

    public void sendMsg(String fun, String s) {
        // A null payload is sent to JavaScript as an empty string; fun is the interface name
        // registered on the JavaScript side.
        if (s == null) s = "";
        nativeAndroid.callExternalInterface(fun, s);
    }
}
