/*
 * Holds one pending account operation and saves, updates or deletes it through DbOperate, using
 * handleID as the key. The full constructor copies its arguments, generates handleID from
 * account_type and sets is_handle to false. The no-argument constructor leaves every field at its
 * default. saveCtrl, updateCtrl and deleteAcCtrl each first call isSaveInLocal, which scans every
 * stored ID, and then pick the database call based on whether a match was found.
 */
package net.sydavik.zd.model;

import java.util.List;
import java.util.Random;

import net.sydavik.zd.utils.DbOperate;

/**
 * 账户管理
 */
public class ModelAccountCtrl {

	/**
	 * Key compared against stored rows by isSaveInLocal and used as the key for deletion.
	 */
	private String handleID;
	private String causeID;
	private int cause_type;
	private String userMobile;
	private String amount;
	private int handle_type;
	private String handle_time;
	private boolean is_handle;
	private boolean can_delay;
	private int account_type;
	
	public ModelAccountCtrl(String causeID, int cause_type, String userMobile,
			String amount, int handle_type, String handle_time,
			boolean can_delay, int account_type) {
		this.causeID = causeID;
		this.cause_type = cause_type;
		this.userMobile = userMobile;
		this.amount = amount;
		this.handle_type = handle_type;
		this.handle_time = handle_time;
		this.can_delay = can_delay;
		this.account_type = account_type;
		// Runs after account_type is assigned and always yields 10 characters, e.g. account_type 1
		// gives SC followed by 8 random letters or digits.
		this.handleID = this.getRandomID(account_type);
		this.is_handle = false;
	}
	
	/**
	 * Leaves handleID null, so set it before any persistence call, because isSaveInLocal calls
	 * equals on it.
	 */
	public ModelAccountCtrl() {
		super();
	}
	public String getHandleID() {
		return handleID;
	}
	public void setHandleID(String handleID) {
		this.handleID = handleID;
	}
	public String getCauseID() {
		return causeID;
	}
	public void setCauseID(String causeID) {
		this.causeID = causeID;
	}
	public int getCause_type() {
		return cause_type;
	}
	public void setCause_type(int cause_type) {
		this.cause_type = cause_type;
	}
	public String getUserMobile() {
		return userMobile;
	}
	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public int getHandle_type() {
		return handle_type;
	}
	public void setHandle_type(int handle_type) {
		this.handle_type = handle_type;
	}
	public String getHandle_time() {
		return handle_time;
	}
	public void setHandle_time(String handle_time) {
		this.handle_time = handle_time;
	}
	public boolean isIs_handle() {
		return is_handle;
	}
	public void setIs_handle(boolean is_handle) {
		this.is_handle = is_handle;
	}
	public boolean isCan_delay() {
		return can_delay;
	}
	public void setCan_delay(boolean can_delay) {
		this.can_delay = can_delay;
	}
	public int getAccount_type() {
		return account_type;
	}
	public void setAccount_type(int account_type) {
		this.account_type = account_type;
	}

	// 生成8位随机标识，按账户类型加前缀：0为RB，1为SC，其他为AC
	private String getRandomID(int account_type) {
		StringBuffer buf = new StringBuffer(
				"a,b,c,d,e,f,g,h,i,j,k,l,m,n,o,p,q,r,s,t,u,v,w,x,y,z");
		buf.append(",1,2,3,4,5,6,7,8,9,0");

		// Splitting yields 36 tokens: the 26 lowercase letters, then the digits 1 to 9 and 0.
		String[] arr = buf.toString().split(",");
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < 8; i++) {
			Random r = new java.util.Random();

			int k = r.nextInt();

			// For any int, k % 36 lies in -35..35, so its absolute value is a valid index, e.g. k
			// = -37 gives -1, then index 1, which is b.
			b.append(arr[Math.abs(k % 36)]);
		}
		return account_type==0?"RB"+b.toString():(account_type==1?"SC"+b.toString():"AC"+b.toString());
	}
	
	//查询待处理账户是否存在与本地数据库中的标志handleID
	public boolean isSaveInLocal(DbOperate dbOperate){
		boolean flag =false;
		// The loop does not stop at a match, so the result is true if any stored handleID equals
		// this one.
		List<ModelAccountCtrl> ctrlList = dbOperate.findAllAcCtrlID();
		for (ModelAccountCtrl ctrl : ctrlList) {
				if(this.handleID.equals(ctrl.getHandleID())) {
					flag=true;
				}
		}
		return flag;
	}
	
	//将待处理账户信息保存到本地，先判断是否存在于本地，存在就执行更新，不存在就执行插入操作
	public boolean saveCtrl(DbOperate dbOperate){
		boolean flag =false;
		// The existence check decides between update and insert, so every save costs a full ID
		// scan plus one write.
		if(isSaveInLocal(dbOperate)){
			flag = dbOperate.updateAccountCtrl(this);
		}else{
			flag = dbOperate.insertAccountCtrl(this);
		}
		return flag;
	}
	
	//更新
	public boolean updateCtrl(DbOperate dbOperate){
		boolean flag =false;
		// Unlike saveCtrl, nothing is inserted when the record is absent, and false is returned.
		if(isSaveInLocal(dbOperate)){
			flag = dbOperate.updateAccountCtrl(this);
		}
		return flag;
	}
	
	//删除账户记录
	public void deleteAcCtrl(DbOperate dbOperate){
		if(isSaveInLocal(dbOperate)){
			// Runs only when the ID was found; otherwise nothing happens and the caller gets no
			// signal either way.
			dbOperate.doDeleteById(4, this.handleID);
		}
	}
	
	public void uploadAcCtrl(DbOperate dbOperate){
		isSaveInLocal(dbOperate);
	}
}
