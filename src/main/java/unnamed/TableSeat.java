/*
 * Holds one seat's chips and betting state for a round, turns the human player's key presses into
 * a pending action through a small menu state machine, and picks actions for computer seats. The
 * betting methods consume, callTo, betTo, raiseTo and takeAll keep bet as the seat's level this
 * round, remaining as its stack and total as the chips added, and each of them counts an action.
 * Callers of decide get 6 for the human seat until handleInput has set pendingAction, while other
 * seats decide through evaluateAction, with applyTarget putting the raise level in target. Menu
 * state lives in static fields, so all seats share one menu, and nearly all table data is read
 * through GMIDlet.gameCanvas.table.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import calrarel.CalraRel;

/**
 * 牌桌上的一个玩家（座位），保存该玩家的筹码与下注状态，
 * 处理人类玩家的菜单输入，并包含电脑玩家的决策逻辑。
 * 
 * 构造方法：
 *  TableSeat
 *  @说明：构造一个名字为 dispName 的玩家，它的位置是 index ，从0开始
 */
public final class TableSeat {

	public TableSeat(String dispName, int index) {
		CalraRel.out.println("--------------------game player----------" + dispName  + "=" + index);

		bet = 0;
		total = 0;
		turns = 0;
		finished = false;
		eliminated = false;
		actions = 0;
		pendingAction = -1;
		holdSince = 0;
		lastDecisionTime = 0;
		target = 0;
		ready = false;
		accumulator = 0;

		// Indexed by the opponent's distance in seats after this one minus one (0..6), then its
		// distance from the dealer (0..7), then 0 for a preflop value and 1 for a later-street
		// value; entries stay zero until resetEstimates fills them.
		estimates = new byte[7][8][2];
		// Stays null until selectTable runs, and evaluateAction and chooseAmount read it without a
		// check.
		activeTable = null;
		groupId = 0;

		playerName = dispName;
		seat = index;
		eliminated = false;
	}

	/** 名字 */
	public String playerName;

	/** 本轮已投入的筹码 */
	public int total;

	/** 本轮的下注金额 */
	public int bet;

	/** 当前剩余筹码 */
	public int remaining;

	/** 本次动作的下注额 */
	public int actionAmount;

	/**
	 * 本轮的动作类型 {-1 无，0 过牌/跟注，1 下注/加注，2 弃牌，3 小盲注，4 大盲注，5 全下}
	 */
	public int mode;

	/** 本轮的动作 '/'(无) 'k'(过牌) 's'(小盲注) 'f'(弃牌) 'B'(大盲注) 'r'(加注) 'c'(跟注) 'a'(全下) 'b'(下注) */
	public char kind;

	/** 已进行的局数 */
	public int turns;

	/** 本轮是否已结束 */
	public boolean finished;

	/** 是否已出局 */
	public boolean eliminated;

	/** 最近一次投注后的下注金额 */
	public int lastStep;

	/** 本轮的动作次数 */
	public int actions;

	/** 已扣除的盲注 */
	public int blindPaid;

	/** 从 0 开始 */
	public int seat;

	/** 待执行的动作编号，-1 表示尚未选择 */
	public int pendingAction;

	/**
	 * Time in ms when decide first started waiting for this seat, or 0 when it is not waiting;
	 * handleInput reads keys only while this is set and more than 500 ms have passed.
	 */
	public long holdSince;

	/**
	 * Set each time decide returns a real action rather than 6.
	 */
	public long lastDecisionTime;

	public int raiseCount;

	public int bidCount;

	public int sampleCount;

	/** 手牌强度（百分比） */
	public int percentage;

	/** 需跟注金额占底池的百分比 */
	public int estimate;

	/** 是否已做出决策 */
	public boolean ready;

	/**
	 * An absolute bet level, not an increment, that a raise should reach; applyTarget,
	 * enterActionMenu and the amount keys in handleInput set it.
	 */
	public int target;
	/**
	 * Sums the elapsed time in computeStep while an amount key stays held, and is zeroed once
	 * neither amount key is held.
	 */
	public int accumulator;
	public int repeatCount;

	/**
	 * When false in debug mode, applyTarget raises by the minimum instead of calling chooseAmount.
	 */
	public static boolean autoMode;
	/**
	 * In debug mode with limit type 1, makes applyTarget raise by min(pot, remaining); decide
	 * clears it in debug mode.
	 */
	public static boolean instantMode;
	public static boolean menuOpen;
	/**
	 * The suggested action from evaluateAction(true); -1 means it has not been computed for this
	 * decision yet.
	 */
	public static int pendingChoice;
	public static String selectedLabel;
	public static String menuItems[];
	public static int menuCount;
	public static int menuCursor;
	/**
	 * Menu states: 0 main menu, 1 when calling takes the whole stack, 2 without a raise item, 3
	 * and 4 amount entry, 5 the suggestion view, 6 when only all-in or back is left.
	 */
	public static int screenState;

	public Image icons[];
	public int posX, posY;

	static {
		// The statics start with autoMode on and the menu closed in state 0;
		// staticClinitSuperClone repeats these same assignments.
		CalraRel.classLoaded("p");
		autoMode = true;
		instantMode = false;
		menuOpen = false;
		menuCursor = 0;
		screenState = 0;
	}

	// 各位置的风险系数表（用于电脑玩家决策）
	public static byte riskTableA[][] = {
			{ 40, 50, 25, 60, 20, 50 }, { 70, 80, 0, 80, 10, 25 },
			{ 60, 80, 0, 80, 10, 25 }, { 80, 80, 0, 80, 10, 50 },
			{ 70, 70, 10, 75, 10, 50 }, { 60, 70, 10, 75, 10, 25 },
			{ 50, 60, 25, 70, 20, 25 }, { 40, 60, 25, 70, 20, 25 } };
	public static byte riskTableB[][] = {
			{ 40, 50, 25, 55, 20, 25 }, { 60, 70, 10, 65, 20, 25 },
			{ 60, 70, 10, 65, 20, 25 }, { 60, 70, 10, 65, 10, 25 },
			{ 50, 60, 10, 55, 10, 25 }, { 50, 60, 10, 55, 10, 25 },
			{ 40, 50, 25, 55, 20, 25 }, { 40, 50, 25, 55, 20, 25 } };
	public static byte riskTableC[][] = {
			{ 70, 70, 25, 75, 20, 25 }, { 70, 70, 25, 75, 20, 25 },
			{ 80, 80, 10, 80, 10, 75 }, { 80, 80, 10, 80, 10, 75 },
			{ 80, 80, 10, 80, 10, 75 }, { 70, 70, 25, 75, 20, 25 },
			{ 70, 70, 25, 75, 20, 50 }, { 70, 70, 25, 75, 20, 50 } };
	public static byte riskTableD[][] = {
			{ 20, 30, 25, 40, 10, 50 }, { 60, 60, 5, 50, 5, 25 },
			{ 50, 60, 5, 50, 5, 25 }, { 60, 60, 5, 50, 5, 50 },
			{ 50, 50, 10, 45, 5, 50 }, { 40, 50, 10, 45, 5, 25 },
			{ 30, 50, 25, 45, 10, 25 }, { 20, 40, 25, 40, 10, 25 } };
	public static byte riskTableE[][] = {
			{ 70, 60, 0, 60, 5, 50 }, { 70, 70, 0, 70, 5, 25 },
			{ 80, 70, 0, 60, 5, 50 }, { 80, 70, 0, 90, 0, 25 },
			{ 80, 60, 0, 80, 0, 25 }, { 70, 60, 0, 70, 0, 50 },
			{ 70, 50, 0, 60, 5, 50 }, { 70, 50, 0, 60, 5, 50 } };
	/**
	 * Each table has eight rows, one per seat distance from the dealer; evaluateAction reads
	 * column 0 as the preflop strength needed, column 3 as the later-street threshold and column 4
	 * as a margin, and chooseAmount reads column 5 as a percent chance to go all-in.
	 */
	public static byte riskTables[][][] = { riskTableA, riskTableB, riskTableC,
			riskTableD, riskTableE };
	/**
	 * Eight rows by dealer distance, each a preflop and a later-street value; resetEstimates
	 * copies it into every opponent row of estimates.
	 */
	public static byte defaultCurve[][] = { { 30, 50 }, { 70, 80 }, { 60, 80 },
			{ 80, 80 }, { 70, 70 }, { 60, 70 }, { 50, 60 }, { 40, 60 } };
	public byte estimates[][][];
	/**
	 * Strength that evaluateAction computed when board[0] was 3; updateEstimates pulls the
	 * later-street entries of opponents toward it.
	 */
	public int estimatedValue;
	public byte activeTable[][];
	/**
	 * pickFreeGroup avoids any value already held by a seat that is not eliminated.
	 */
	public byte groupId;


	/**
	 * 新一局开始时重置玩家状态
	 */
	public final void reset() {
		// Clears the per-hand betting state and bumps turns, while remaining and eliminated carry
		// over from the last hand.
		kind = '/';
		bet = 0;
		total = 0;
		actionAmount = 0;
		finished = false;
		mode = -1;
		++turns;
		lastStep = 0;
		actions = 0;
		blindPaid = 0;
		holdSince = 0;
		pendingAction = -1;
		// pendingChoice is static, so resetting any seat clears the menu suggestion shared by all
		// seats.
		pendingChoice = -1;
	}

	/** 设置名字与座位号 */
	public final void setNameAndIndex(String name, int index) {
		playerName = name;
		seat = index;
	}

	/**
	 * 把下注金额提高到 amount（不超过剩余筹码）
	 * 
	 * @param amount
	 *            下注金额
	 * @return 本次实际投入的筹码
	 */
	public final int consume(int amount) {
		// amount is a level, not an increment, and the level is capped at bet plus remaining.
		// bet 20, amount 50, remaining 100 puts in 30 and leaves 70.
		int c = Math.min(amount, bet + remaining);
		// lastStep records the capped level, not the chips added.
		lastStep = c;
		int x = c - bet;
		bet = c;
		remaining -= x;
		total += x;
		// Unlike callTo, betTo and raiseTo, this leaves mode, kind and actionAmount as they were.
		actions++;
		return x;
	}

	/** 筹码是否已用完 */
	public final boolean isDepleted() {
		return remaining == 0;
	}

	/** 全下 */
	public final int takeAll() {
		// Returns the chips moved; with remaining already 0 it still counts an action and sets
		// kind 'a'.
		int x = remaining;
		// bet rises by the whole stack, so it can end below the table's bet level.
		mode = 5;
		kind = 'a';
		bet += remaining;
		total += x;
		remaining = 0;
		actions++;
		return x;
	}

	public final void fold() {
		// Only marks the seat; the chips already in bet and total stay there.
		kind = 'f';
		mode = 2;
		actions++;
	}

	public final void markSmallBlind() {
		kind = 's';
		// Marking a blind moves no chips and does not count as an action.
		actionAmount = bet;
		mode = 3;
	}

	public final void markBigBlind() {
		// mode 4 is what stateLabel and evaluateAction test for, which lets the big blind raise
		// when nothing is owed.
		kind = 'B';
		actionAmount = bet;
		mode = 4;
	}

	/**
	 * 跟到 level，差额为 0 时视为过牌，筹码不足时全下
	 */
	public final int callTo(int level) {
		// Example: bet 20, level 50, remaining 100 adds 30 and leaves 70; with remaining 30 or
		// less the seat goes all-in, so a stack exactly equal to the call also goes through
		// takeAll.
		int c = level - bet;
		if (c == 0) {
			check();
			return 0;
		} else if (remaining <= c) {
			return takeAll();
		} else {
			mode = 0;
			bet = level;
			remaining -= c;
			total += c;
			kind = 'c';
			actionAmount = c;
			actions++;
			return c;
		}
	}

	/**
	 * 下注到 level，筹码不足时全下
	 */
	public final int betTo(int level) {
		// Uses the same all-in rule as callTo but has no check branch: remaining 40 against a 40
		// difference goes all-in with kind 'a' and mode 5.
		int c = level - bet;
		if (remaining <= c) {
			return takeAll();
		} else {
			bet = level;
			remaining -= c;
			total += c;
			mode = 1;
			kind = 'b';
			actionAmount = c;
			actions++;
			return c;
		}
	}

	/** 过牌 */
	private void check() {
		// Moves no chips; callTo reaches this only when the seat's bet already equals the level.
		mode = 0;
		kind = 'k';
		actionAmount = 0;
		actions++;
	}

	/**
	 * 加注到 level，筹码不足时全下
	 */
	public final int raiseTo(int level) {
		// Works like betTo except that the kind is 'r', which labelFor shows with the raise label.
		int c = level - bet;
		if (remaining <= c) {
			return takeAll();
		} else {
			remaining -= c;
			total += c;
			bet = level;
			mode = 1;
			kind = 'r';
			actionAmount = c;
			actions++;
			return c;
		}
	}

	public final void clearAction() {
		// Unlike reset, bet and remaining are kept.
		kind = '/';
		// total is zeroed here while bet is kept, so afterwards total counts only the chips added
		// since this call.
		total = 0;
		actionAmount = 0;
		mode = -1;
	}

	/**
	 * 动作对应的显示文字
	 */
	private static String labelFor(char kind, boolean simple) {
		// simple picks one of two label sets for b, c, f, k and r; blinds and all-in share one
		// label in both sets, and '/' or any other kind gives null.
		if (simple) {
			switch (kind) {
			case 'b':
				return GMIDlet.gameCanvas.table.getString(131);
			case 'c':
				return GMIDlet.gameCanvas.table.getString(130);
			case 'f':
				return GMIDlet.gameCanvas.table.getString(128);
			case 'k':
				return GMIDlet.gameCanvas.table.getString(129);
			case 'r':
				return GMIDlet.gameCanvas.table.getString(132);
			default:
				break;
			}
		} else {
			switch (kind) {
			case 'b':
				return GMIDlet.gameCanvas.table.getString(138);
			case 'c':
				return GMIDlet.gameCanvas.table.getString(137);
			case 'f':
				return GMIDlet.gameCanvas.table.getString(135);
			case 'k':
				return GMIDlet.gameCanvas.table.getString(136);
			case 'r':
				return GMIDlet.gameCanvas.table.getString(139);
			default:
				break;
			}
		}
		switch (kind) {
		case 'B':
			return GMIDlet.gameCanvas.table.getString(127);
		case 'a':
			return GMIDlet.gameCanvas.table.getString(133);
		case 's':
			return GMIDlet.gameCanvas.table.getString(126);
		default:
			return null;
		}
	}

	/**
	 * @return 本轮动作的显示文字，无动作时为 null
	 */
	public final String describeAction(boolean simple) {
		if (kind != '/') {
			return labelFor(kind, simple);
		} else {
			return null;
		}
	}

	public final void addAmount(int amount) {
		// Changes the stack alone; bet and total stay as they are.
		remaining = remaining + amount;
	}


	public final int distanceFrom(int level) {
		// Returns what is still owed to reach level, which is negative when this seat's bet is
		// already above it.
		return level - bet;
	}

	/**
	 * @return 需跟注金额占（底池 + 跟注额）的比例，以 1024 为 1
	 */
	private int computeRatio() {
		// Example: owed 50 into a pot of 150 gives (50 << 10) / 200 = 256, a quarter, which
		// evaluateAction turns into estimate 25.
		int a = distanceFrom(GMIDlet.gameCanvas.table.roundBet);
		return (a << 10) / (GMIDlet.gameCanvas.table.potChips + a);
	}

	public final void finish() {
		// The seat keeps its bet and remaining; only total is cleared.
		finished = true;
		total = 0;
	}

	/** 扣除盲注 */
	public final int drawFromStock(int tier) {
		// The blind is capped at the stack and tracked in blindPaid; bet is not changed.
		int k = Math.min(remaining, GMIDlet.gameCanvas.table.blindLevels[tier]);
		// Example: a tier level of 40 against remaining 25 takes 25 and leaves the stack empty.
		remaining -= k;
		blindPaid += k;
		return k;
	}

	/**
	 * 切换菜单状态并生成菜单项
	 */
	public final void enterState(int state) {
		// Scrolling stops only when the state really changes, so rebuilding the same state, as the
		// amount keys do, keeps the scroll.
		if (screenState != state)
			GMIDlet.gameCanvas.table.stopScroll();
		screenState = state;
		int toCall;
		switch (screenState) {
		// The main menu holds call or check, bet or raise, and fold; it moves to state 1 when the
		// call needs the whole stack, or to state 2 when no raise item should show.
		case 0:
			toCall = GMIDlet.gameCanvas.table
					.amountToCall(GMIDlet.gameCanvas.table.humanSeat);
			// This check reads the human seat's stack, while the rest of the method uses this
			// seat.
			if (toCall >= GMIDlet.gameCanvas.table.players[GMIDlet.gameCanvas.table.humanSeat].remaining) {
				enterState(1);
				return;
			}
			// In limit type 0, from betsThisRound 4 on, and facing only a short all-in, the raise
			// item is dropped.
			if (GMIDlet.gameCanvas.table.bettingLimitType == 0
					&& GMIDlet.gameCanvas.table.betsThisRound >= 4 || !GMIDlet.gameCanvas.table.canRaise(seat)) {
				enterState(2);
				return;
			}
			menuCount = 3;
			menuItems = new String[menuCount];
			menuItems[0] = stateLabel(0);
			menuItems[1] = stateLabel(1);
			menuItems[2] = GMIDlet.gameCanvas.table.getString(128);
			return;

		// Offers only the 133 label, which labelFor uses for all-in, and fold.
		case 1:
			menuCount = 2;
			menuItems = new String[menuCount];
			menuItems[0] = GMIDlet.gameCanvas.table.getString(133);
			menuItems[1] = GMIDlet.gameCanvas.table.getString(128);
			return;

		case 2:
			menuCount = 2;
			menuItems = new String[menuCount];
			menuItems[0] = stateLabel(0);
			menuItems[1] = GMIDlet.gameCanvas.table.getString(128);
			return;

		// Item 1 shows target - roundBet + amountToCall + total; for example target 120, roundBet
		// 60, owed 20 and total 40 show 120. Item 0 is empty, and item 2 (label 22) takes
		// handleInput back to state 0.
		case 3:
			menuCount = 3;
			menuItems = new String[menuCount];
			menuItems[0] = "";
			menuItems[1] = String
					.valueOf(target 
							- GMIDlet.gameCanvas.table.roundBet 
							+ GMIDlet.gameCanvas.table
								.amountToCall(seat) 
							+ total);
			menuItems[2] = GMIDlet.gameCanvas.table.getString(22);
			return;

		// No-limit play moves to state 6 when the minimum raise is not below what is left after
		// calling, limit type 1 adds a first item (label 174) that handleInput turns into a
		// maximum raise, and any other type falls back to state 3.
		case 4:
			if (GMIDlet.gameCanvas.table.isNoLimit()) {
				// Example: remaining 300, owed 100 and a minimum raise of 200 give 200 >= 200, so
				// only all-in and back are offered.
				if (GMIDlet.gameCanvas.table.minRaiseFor(seat) >= remaining
						- GMIDlet.gameCanvas.table.amountToCall(seat)) {
					enterState(6);
					return;
				}
				menuCount = 3;
				menuItems = new String[menuCount];
				menuItems[0] = GMIDlet.gameCanvas.table.getString(133);
				menuItems[1] = String
						.valueOf(target 
								- GMIDlet.gameCanvas.table.roundBet 
								+ GMIDlet.gameCanvas.table
									.amountToCall(seat) + total);
				menuItems[2] = GMIDlet.gameCanvas.table.getString(22);
				return;
			}
			if (GMIDlet.gameCanvas.table.bettingLimitType == 1) {
				menuCount = 3;
				menuItems = new String[menuCount];
				menuItems[0] = GMIDlet.gameCanvas.table.getString(174);
				menuItems[1] = String
						.valueOf(target 
								- GMIDlet.gameCanvas.table.roundBet 
								+ GMIDlet.gameCanvas.table
									.amountToCall(seat) 
								+ total);
				menuItems[2] = GMIDlet.gameCanvas.table.getString(22);
				return;
			}
			enterState(3);
			return;

		// Item 0 names pendingChoice as an action label, item 1 gives the strength percentage, and
		// item 2 gives pot odds, or labels 172 and 173 joined together when estimate is 0.
		case 5:
			menuCount = 3;
			menuItems = new String[menuCount];
			if (pendingChoice == 0) {
				if (GMIDlet.gameCanvas.table
						.amountToCall(seat) == 0) {
					menuItems[0] = GMIDlet.gameCanvas.table.getString(129);
				} else if (GMIDlet.gameCanvas.table
						.amountToCall(seat) >= remaining) {
					menuItems[0] = GMIDlet.gameCanvas.table.getString(133);
				} else {
					menuItems[0] = GMIDlet.gameCanvas.table.getString(130);
				}
			} else if (pendingChoice == 1) {
				// From betsThisRound 4, or facing only a short all-in, a bet suggestion is shown as a
				// call, and pendingChoice is downgraded to match.
				if (GMIDlet.gameCanvas.table.betsThisRound >= 4 || !GMIDlet.gameCanvas.table.canRaise(seat)) {
					menuItems[0] = GMIDlet.gameCanvas.table.getString(130);
					pendingChoice = 0;
				} else if (GMIDlet.gameCanvas.table.amountToCall(seat) 
						>= remaining) {
					menuItems[0] = GMIDlet.gameCanvas.table.getString(133);
				} else {
					menuItems[0] = stateLabel(pendingChoice);
				}
			} else {
				menuItems[0] = stateLabel(pendingChoice);
			}
			menuItems[1] = (new StringBuffer())
					.append(GMIDlet.gameCanvas.table.getString(171))
					.append(percentage).append("%").toString();
			if (estimate == 0) {
				menuItems[2] = (new StringBuffer())
						.append(GMIDlet.gameCanvas.table
								.getString(172)).append(
								GMIDlet.gameCanvas.table
										.getString(173)).toString();
			} else {
				// 底池与跟注额之比，保留一位小数
				int d = GMIDlet.gameCanvas.table.potChips
						/ GMIDlet.gameCanvas.table.amountToCall(seat);
				// Example: pot 250 and owed 100 give d = 2 and e = 25 % 10 = 5, shown as 2.5:1.
				int e = GMIDlet.gameCanvas.table.potChips * 10
						/ GMIDlet.gameCanvas.table.amountToCall(seat) % 10;
				menuItems[2] = (new StringBuffer())
						.append(GMIDlet.gameCanvas.table
								.getString(172)).append(d).append(".")
						.append(e).append(":1").toString();
			}
			// Remembered so closing the menu can put the cursor back on the same item.
			selectedLabel = menuItems[0];
			return;

		case 6:
			screenState = 6;
			menuCount = 2;
			menuItems = new String[menuCount];
			menuItems[0] = GMIDlet.gameCanvas.table.getString(133);
			menuItems[1] = GMIDlet.gameCanvas.table.getString(22);
			break;

		default:
			break;
		}
		// Only state 6 and unknown states reach this print, since every other case returns early;
		// an unknown state leaves the previous menuItems in place.
		CalraRel.out.println("^^^^^^^^^^^^^^^^^^^^^>>>>>>>>>>>..."
				+ menuItems);
	}

	/**
	 * 菜单项文字：0 过牌/跟注，1 下注/加注，2 弃牌
	 */
	private String stateLabel(int state) {
		// The call label carries the owed amount, as in "<label>: 40"; handleInput builds the same
		// string to recognise the call item, so the two formats must stay in step.
		String s = null;
		int c = GMIDlet.gameCanvas.table.amountToCall(seat);
		switch (state) {
		case 0:
			if (c == 0) {
				s = GMIDlet.gameCanvas.table.getString(129);
			} else {
				s = (new StringBuffer())
						.append(GMIDlet.gameCanvas.table.getString(130))
						.append(": ").append(c).toString();
			}
			break;
		case 1:
			// With nothing owed, the big blind (mode 4) still gets the 132 label, the same one
			// labelFor uses for 'r'.
			if (c == 0 && mode != 4) {
				s = GMIDlet.gameCanvas.table.getString(131);
			} else {
				s = GMIDlet.gameCanvas.table.getString(132);
			}
			break;
		case 2:
			s = GMIDlet.gameCanvas.table.getString(128);
			break;
		}
		return s;
	}

	/** 按住方向键时，随按住时间增大的金额步长 */
	private int computeStep(int delta) {
		// Example: with delta 50 on each call, the first three calls return 0, and on the fourth
		// accumulator is 200 and (2048*200*50/1000 >> 10) = 20 gives a step of 20. Steps grow the
		// longer the key is held, and every result is a multiple of 10.
		accumulator += delta;
		if (accumulator < 200)
			return 0;
		return (Math.abs((2048 * accumulator * delta) / 1000 >> 10) / 10) * 10;
	}

	/**
	 * 处理按键输入
	 * 
	 * @param keys 本次按下的键
	 * @param heldKeys 按住的键
	 * @param delta 经过的时间
	 */
	public final void handleInput(int keys, int heldKeys, int delta) {
		// Only the human seat reads the menu keys; other seats take shortcut keys, and only when
		// debugMode is on.
		if (seat == GMIDlet.gameCanvas.table.humanSeat) {
			// While the menu is open, only presses with bit 0x10000 or bit 0x10 get past this
			// line.
			if (menuOpen && (keys & 0x10000) == 0 && (keys & 0x10) == 0)
				return;
			// Keys count only once decide has stamped holdSince, so presses in the first 500 ms of
			// a turn are dropped.
			if (holdSince != 0) {
				long ms = System.currentTimeMillis();
				long elapsed = ms - holdSince;
				if (elapsed > 500) {
					// Toggling needs this seat to be the active one; bit 0x10 can close the menu
					// but cannot open it.
					if (GMIDlet.gameCanvas.table.activeSeat == seat
							&& ((keys & 0x10000) != 0 || ((keys & 0x10) != 0 && menuOpen)))

					{
						// 打开或关闭菜单
						menuOpen = !menuOpen;
						if (menuOpen) {
							// The suggestion is computed once per decision, because reset and
							// decide set it back to -1.
							if (pendingChoice == -1)
								pendingChoice = evaluateAction(true);
							GMIDlet.gameCanvas.table.labelScroll = 0;
							GMIDlet.gameCanvas.table.labelScrollFrames = 0;
							enterState(5);
						} else {
							// Closing rebuilds the main menu and puts the cursor on the item that
							// matches the suggestion label, or on 0 when none matches.
							enterState(0);
							menuCursor = 0;
							for (int i = 0; i < menuCount; i++)
								if (menuItems[i].equals(selectedLabel))
									menuCursor = i;
						}
					} else if ((keys & 2) != 0) {
						// The cursor wraps both ways: with menuCount 3, moving on from 2 gives 0
						// and moving back from 0 gives 2.
						menuCursor = (menuCursor + 1) % menuCount;
					} else if ((keys & 1) != 0) {
						menuCursor--;
						if (menuCursor < 0)
							menuCursor += menuCount;
					} else if ((keys & 4) != 0) {
						if ((screenState == 4 || screenState == 3) && menuCursor == 1) {
							// A single press steps down by 10 and rounds to a multiple of 10 (137
							// becomes 120), but never goes below min(roundBet + minRaiseFor,
							// maxRaiseFor).
							target = Math.max(
									(target - 10) / 10 * 10,
									Math.min(
											GMIDlet.gameCanvas.table.roundBet 
													+ GMIDlet.gameCanvas.table
														.minRaiseFor(seat),
											GMIDlet.gameCanvas.table
													.maxRaiseFor(seat)));
							CalraRel.out.println("==CCC=***player(int i1)******==1=="+ target);
							enterState(4);
						}
					} else if ((keys & 8) != 0) {
						if ((screenState == 4 || screenState == 3) && menuCursor == 1) {
							// Example: target 137 goes up to 140 rather than 147, capped at
							// maxRaiseFor.
							target = Math.min((target + 10) / 10 * 10,
									GMIDlet.gameCanvas.table.maxRaiseFor(seat));
							enterState(4);
						}
					} else if ((keys & 0x10) != 0) {
						// Items are matched by their label text, so a label that equals several
						// checks takes the first branch that matches.
						String s = menuItems[menuCursor];
						if (s.equals(GMIDlet.gameCanvas.table.getString(133))) {
							pendingAction = 5;
						} else if (s.equals(GMIDlet.gameCanvas.table.getString(174))) {
							target = GMIDlet.gameCanvas.table.maxRaiseFor(seat);
							pendingAction = 1;
							menuCursor = 0;
						} else if (s.equals(GMIDlet.gameCanvas.table.getString(22))) {
							// The 22 label goes back: it rebuilds state 0, puts the cursor on item
							// 1 and closes the menu.
							enterState(0);
							menuCursor = 1;
							menuOpen = false;
						} else if (s.equals((new StringBuffer())
								.append(GMIDlet.gameCanvas.table.getString(130))
								.append(": ").append(GMIDlet.gameCanvas.table
								.amountToCall(seat)).toString())) {
							pendingAction = 0;
						} else if (s.equals(GMIDlet.gameCanvas.table.getString (129))) {
							pendingAction = 0;
						} else if (s.equals(GMIDlet.gameCanvas.table.getString (128))) {
							pendingAction = 2;
						} else if (s.equals(GMIDlet.gameCanvas.table.getString (131))
								|| s.equals(GMIDlet.gameCanvas.table.getString(132))) {
							enterActionMenu();
						} else if (!(screenState != 4 && screenState != 3)) {
							pendingAction = 1;
							menuCursor = 0;
						}
					} else if ((keys & 0x1000) != 0) {
						pendingAction = 0;
					} else if ((keys & 0x4000) != 0) {
						pendingAction = 2;
					} else if ((keys & 0x20) != 0) {
						enterActionMenu();
					}
					// 按住左右键时连续调整金额
					if ((heldKeys & 4) != 0 && (keys & 4) == 0) {
						// The held path acts only on frames without a fresh press, so a single
						// press steps by 10 and a longer hold then adds computeStep amounts.
						if ((screenState == 4 || screenState == 3) && menuCursor == 1) {
							target = Math.max(target - computeStep(delta),
									Math.min(
													GMIDlet.gameCanvas.table.roundBet 
													+ GMIDlet.gameCanvas.table
														.minRaiseFor(seat),
											GMIDlet.gameCanvas.table
													.maxRaiseFor(seat)));
							enterState(4);
						}
					} else if ((heldKeys & 8) != 0 && (keys & 8) == 0 && (screenState == 4 || screenState == 3)
							&& menuCursor == 1) {
						target = Math.min(target + computeStep(delta),
								GMIDlet.gameCanvas.table.maxRaiseFor(seat));
						enterState(4);
					}
					// Releasing both amount keys zeroes accumulator, so the next hold starts
					// slowly again.
					if ((heldKeys & 4) == 0 && (heldKeys & 8) == 0)
						accumulator = 0;
				}
			}
		} else if (GMIDlet.gameCanvas.table.debugMode) {
			// Debug shortcuts for computer seats: bit 0x2000 clears autoMode so that applyTarget
			// picks the minimum raise (limit type 1 uses the pot-sized one while instantMode is
			// still set), and bit 0x20 goes all-in in limit type 2 or raises by min(pot,
			// remaining) in type 1.
			if ((keys & 0x1000) != 0) {
				pendingAction = 0;
			} else if ((keys & 0x2000) != 0) {
				pendingAction = 1;
				autoMode = false;
				applyTarget();
			} else if ((keys & 0x4000) != 0) {
				pendingAction = 2;
			} else if ((keys & 0x20) != 0) {
				if (GMIDlet.gameCanvas.table.bettingLimitType == 2)
					pendingAction = 5;
				else if (GMIDlet.gameCanvas.table.bettingLimitType == 1) {
					pendingAction = 1;
					instantMode = true;
					applyTarget();
				}
			}
		}
	}

	/**
	 * 选择下注/加注：有限注以外打开金额菜单，否则直接加注
	 */
	private void enterActionMenu() {
		// Does nothing in state 4 or when canRaise is false; limit types 1 and 2 open the amount
		// menu at the minimum raise level, and any other type raises at once to the level
		// applyTarget sets.
		if (screenState == 4 || !GMIDlet.gameCanvas.table.canRaise(seat)) {
			return;
		}
		if (GMIDlet.gameCanvas.table.bettingLimitType == 2
				|| GMIDlet.gameCanvas.table.bettingLimitType == 1) {
			// Example: roundBet 40, minRaiseFor 40 and maxRaiseFor 300 start target at 80.
			target = Math.min(GMIDlet.gameCanvas.table.roundBet
					+ GMIDlet.gameCanvas.table.minRaiseFor(seat),
					GMIDlet.gameCanvas.table.maxRaiseFor(seat));
			enterState(4);
		} else {
			pendingAction = 1;
			applyTarget();
			menuCursor = 0;
		}
	}

	/**
	 * 取得本玩家的动作；人类玩家尚未选择时返回 6
	 * 
	 * @return 0 过牌/跟注，1 下注/加注，2 弃牌，5 全下，6 等待
	 */
	public final int decide() {
		int action = 0;
		// Cleared at the start of each call, so ready is true only after a call that returned a
		// real action.
		ready = false;
		if (GMIDlet.gameCanvas.table.debugMode)
			instantMode = false;
		if (seat == GMIDlet.gameCanvas.table.humanSeat) {
			GMIDlet.gameCanvas.table.fastForward = false;
			// The first waiting call stamps holdSince, which starts the 500 ms input delay in
			// handleInput.
			if (holdSince == 0)
				holdSince = System.currentTimeMillis();
			if (pendingAction == -1) {
				GMIDlet.gameCanvas.table.waitingAnim = true;
				return 6;
			}
			action = pendingAction;
			// Taking the action clears both the pending action and the shared suggestion, so the
			// next turn starts fresh.
			pendingAction = -1;
			pendingChoice = -1;
			GMIDlet.gameCanvas.table.timerRunning = false;
		} else {
			if (GMIDlet.gameCanvas.table.debugMode) {
				if (holdSince == 0)
					holdSince = System.currentTimeMillis();
				// In debug mode a computer seat waits up to 5000 ms for a shortcut key before it
				// decides by itself.
				if (pendingAction == -1 && System.currentTimeMillis() - holdSince < 5000L) {
					GMIDlet.gameCanvas.table.waitingAnim = true;
					return 6;
				}
			}
			if (pendingAction != -1) {
				autoMode = false;
				action = pendingAction;
				pendingAction = -1;
			} else {// 电脑决策
				// applyTarget runs before autoMode is set back to true, so in debug mode a seat
				// whose autoMode a key cleared still raises by the minimum this once.
				if ((action = evaluateAction(false)) == 1)
					applyTarget();
				autoMode = true;

				// A fold when nothing is owed becomes a check.
				if (action == 2 && GMIDlet.gameCanvas.table.amountToCall(seat) == 0)
					action = 0;
				if (action == 1) {
					// A raise becomes a call when remaining is exactly equal to roundBet.
					if (remaining - GMIDlet.gameCanvas.table.roundBet == 0) 
						action = 0;
				}
			}
		}
		// Zeroing holdSince also stops handleInput from reading keys until decide starts waiting
		// again.
		sampleCount = 0;
		holdSince = 0;
		lastDecisionTime = System.currentTimeMillis();
		ready = true;
		return action;
	}

	public final void setPosition(int x, int y) {
		posX = x;
		posY = y;
	}

	/** 把对手估计值恢复为默认曲线 */
	public final void resetEstimates() {
		// Every opponent row starts from the same dealer-distance curve.
		for (int i = 0; i < 7; i++) { 
			for (int j = 0; j < 8; j++) { 
				for (int k = 0; k < 2; k++) { 
					estimates[i][j][k] = defaultCurve[j][k]; 
				}
			}
		}
	}

	/** 根据仍在牌局中的对手的牌力下调估计值 */
	public final void updateEstimates() {
		int dealer = GMIDlet.gameCanvas.table.dealerSeat;
		// Walks the other seven seats backwards from seat - 1 and skips any seat out of the hand
		// or eliminated.
		for (int other = (seat - 1 + 8) % 8; other != seat; other = (other - 1 + 8) % 8) {
			if (!GMIDlet.gameCanvas.table.isInHand(other)
					|| GMIDlet.gameCanvas.table.players[other].eliminated)
				continue;
			int strength = GMIDlet.gameCanvas.table.preflopStrength(
					GMIDlet.gameCanvas.table.holeCards[other][1],
					GMIDlet.gameCanvas.table.holeCards[other][2]);
			int dealerOffset = (other - dealer + 8) % 8;
			int seatOffset = (other - seat + 8) % 8 - 1;
			// Entries only go down, each halfway toward the new value: 70 with strength 40 becomes
			// 55, while 30 stays 30.
			if (estimates[seatOffset][dealerOffset][0] > strength)
				estimates[seatOffset][dealerOffset][0] = (byte) ((estimates[seatOffset][dealerOffset][0] + strength) / 2);
			int value = estimatedValue;
			if (estimates[seatOffset][dealerOffset][1] > value)
				estimates[seatOffset][dealerOffset][1] = (byte) ((estimates[seatOffset][dealerOffset][1] + value) / 2);
		}
	}

	public final void selectTable(int index) {
		// index must be 0..4 to pick one of the five riskTables.
		activeTable = riskTables[index];
	}

	/** 在 [minAmount, maxAmount] 内选择电脑玩家的加注额 */
	private int chooseAmount(int minAmount, int maxAmount) {
		// Short stacks, at most 10 bet units and at most 4 pots, take maxAmount at the column-5
		// percent chance; otherwise the draw is 2 plus randomBelow(3) bet units.
		int dealer = GMIDlet.gameCanvas.table.dealerSeat;
		int position = (seat - dealer + 8) % 8;
		byte allInChance = activeTable[position][5];
		int unit = GMIDlet.gameCanvas.table.betUnit;
		int amount = 0;
		if (remaining <= 10 * unit && remaining <= 4 * GMIDlet.gameCanvas.table.potChips) {
			if (GMIDlet.gameCanvas.table.randomBelow(100) < allInChance)
				amount = maxAmount;
			else
				amount = (2 + GMIDlet.gameCanvas.table.randomBelow(3)) * unit;
		} else 
			amount = (2 + GMIDlet.gameCanvas.table.randomBelow(3)) * unit;
		// The amount is lifted to at least twice the pot and then clamped; unit 10, pot 30 and a
		// draw of 1 give 30, lifted to 60. When minAmount exceeds maxAmount, maxAmount wins.
		if (amount < 2 * GMIDlet.gameCanvas.table.potChips)
			amount = 2 * GMIDlet.gameCanvas.table.potChips;
		return Math.min(maxAmount, Math.max(minAmount, amount));
	}

	/**
	 * 电脑玩家（或菜单建议）的决策
	 * 
	 * @return 0 过牌/跟注，1 下注/加注，2 弃牌
	 */
	private int evaluateAction(boolean forMenu) {
		int board[] = GMIDlet.gameCanvas.table.boardHand;
		int dealer = GMIDlet.gameCanvas.table.dealerSeat;
		// board[0] equal to 0 is taken as preflop, and 3 is the only value that sets
		// estimatedValue.
		boolean preflop = board[0] == 0;
		int lastSeat = (dealer + 2) % 8;
		int position = (seat - dealer + 8) % 8;
		// The owed amount as a percent of pot plus owed, for example 25.
		estimate = (computeRatio() * 100) >> 10;
		int rivalBest = 0;
		int action = 2;
		int strength;
		if (preflop) {
			strength = GMIDlet.gameCanvas.table.preflopStrength(
					GMIDlet.gameCanvas.table.holeCards[seat][1],
					GMIDlet.gameCanvas.table.holeCards[seat][2]);
			// Walks backwards from seat - 1 and keeps the highest preflop estimate among seats in
			// the hand; it stops on reaching this seat, or just before lastSeat (two after the
			// dealer) when that seat's mode is 4.
			int other = (seat - 1 + 8) % 8;
			TableSeat player = GMIDlet.gameCanvas.table.players[lastSeat];
			for (; player.mode != 4 || other != lastSeat;) {
				if (other == seat)
					break;

				if (GMIDlet.gameCanvas.table.isInHand(other)) { 
					int dealerOffset = (other - dealer + 8) % 8;
					int seatOffset = (other - seat + 8) % 8 - 1;
					if (estimates[seatOffset][dealerOffset][0] > rivalBest)
						rivalBest = estimates[seatOffset][dealerOffset][0];
				}
				other = (other - 1 + 8) % 8;
			}
		} else {
			int handValue = (GMIDlet.gameCanvas.table.evaluateHand(
					GMIDlet.gameCanvas.table.holeCards[seat][1],
					GMIDlet.gameCanvas.table.holeCards[seat][2], board) * 100) >> 10;
			int equity;
			// Example: equity 40 and handValue 50 give 40 + 60 * 50 / 100 = 70.
			strength = (equity = GMIDlet.gameCanvas.table.averageEquity(
					GMIDlet.gameCanvas.table.holeCards[seat][1],
					GMIDlet.gameCanvas.table.holeCards[seat][2],
					GMIDlet.gameCanvas.table.equityCache, board,
					GMIDlet.gameCanvas.table.activePlayers) * 100 >> 10)
					+ (100 - equity) * handValue / 100;
			if (board[0] == 3)
				estimatedValue = strength;
			for (int other = (seat - 1 + 8) % 8; other != seat; other = (other - 1 + 8) % 8) {
				if (GMIDlet.gameCanvas.table.isInHand(other)) {
					int dealerOffset = (other - dealer + 8) % 8;
					int seatOffset = (other - seat + 8) % 8 - 1;
					if (estimates[seatOffset][dealerOffset][1] > rivalBest)
						rivalBest = estimates[seatOffset][dealerOffset][1];
				}
			}

		}
		// With no rival estimate above zero, the seat is compared against itself, so the gap is 0.
		if (rivalBest == 0)
			rivalBest = strength;
		if (forMenu) {
			// Menu suggestion: bet at 93 or more, or at 84 to 92 while betsThisRound is at most 1
			// (stageNumber <= 0) or 0 (otherwise). Below 70, or below 84 when estimate is 19 or
			// more, it checks if free and otherwise folds; all else calls.
			if (strength < 93
					&& (strength < 84 || GMIDlet.gameCanvas.table.betsThisRound 
							> (GMIDlet.gameCanvas.table.stageNumber <= 0 ? 1 : 0))) {
				if (strength < 84 && (strength < 70 || estimate >= 19)) {
					if (GMIDlet.gameCanvas.table.amountToCall(seat) == 0)
						action = 0;
					else
						action = 2;
				} else {
					action = 0;
				}
			} else {
				action = 1;
			}
		} else {
			// Strength must pass the position's threshold in the active table; below it the seat
			// calls only when strength exceeds estimate, and otherwise action stays 2.
			if (preflop && strength > activeTable[position][0] || !preflop
					&& strength > activeTable[position][3]) {
				 
				byte margin = activeTable[position][4];
				int gap = strength - rivalBest;
				int callChance;// 跟注概率
				int foldChance;// 弃牌概率
				// One roll decides: fold below foldChance, call below foldChance + callChance, raise
				// otherwise. Strength 70, rival 50, margin 10 gives fold 20%, call 10%, raise 70%. A
				// negative foldChance means it never folds.
				if (strength > rivalBest) {
					if (gap >=  margin) {
						callChance = margin;
						foldChance = 100 - (strength + margin);
					} else {
						callChance = strength;
						foldChance = 100 - (strength + margin);
					}
				} else if (strength < rivalBest) {
					// Behind the rival: strength 40 with margin 10 folds for rolls under 40, calls
					// for 40 to 49 and raises from 50.
					foldChance = strength;
					callChance = margin;
				} else { 
					callChance = (strength + margin) / 2;
					foldChance = 100 - (strength + margin);
				}
				int roll = GMIDlet.gameCanvas.table.randomBelow(100);
				if (roll < foldChance)
					action = 2;
				else if (roll < foldChance + callChance)
					action = 0; 
				else {
					action = 1; 
				}
			} else if (strength > estimate) {
				action = 0;
			}
			// A check or fold with nothing owed becomes a bet when actionsLeft is 1 or 2 and
			// randomBelow(100) is under 50, except for the big blind (mode 4).
			if ((action == 2 || action == 0)
					&& GMIDlet.gameCanvas.table.amountToCall(seat) == 0
					&& mode != 4 && (GMIDlet.gameCanvas.table.actionsLeft == 2 ||
							GMIDlet.gameCanvas.table.actionsLeft == 1)
					&& GMIDlet.gameCanvas.table.randomBelow(100) < 50) {
				action = 1;
			}
		} 
		// Shown as the strength percentage in the state 5 menu.
		percentage = strength;
		return action;
	}

	/**
	 * 按限注类型计算本次下注的目标金额
	 */
	private void applyTarget() {
		// target is an absolute bet level, roundBet plus the raise size. Limit type 0 raises
		// exactly minRaiseFor, type 1 caps at min(pot, remaining), and type 2 caps at remaining.
		int limit = GMIDlet.gameCanvas.table.minRaiseFor(seat);
		switch (GMIDlet.gameCanvas.table.bettingLimitType) {
		case 0:
			target = GMIDlet.gameCanvas.table.roundBet + limit;
			break;
		case 1:
			// potCap is min(pot, remaining) and never below 0.
			int potCap = Math.max(0, Math.min(
					GMIDlet.gameCanvas.table.potChips, remaining));
			if (GMIDlet.gameCanvas.table.debugMode) {
				if (instantMode) {
					target = GMIDlet.gameCanvas.table.roundBet + potCap;
				} else if (!autoMode) {
					target = GMIDlet.gameCanvas.table.roundBet + limit;
				} else {
					target = GMIDlet.gameCanvas.table.roundBet + chooseAmount(limit, potCap);
				}
			} else 
				target = GMIDlet.gameCanvas.table.roundBet + chooseAmount (limit, potCap);
			break;
		case 2:
			int noLimit = Math.max(0, remaining);
			// Debug mode without autoMode returns early with the minimum raise.
			if (GMIDlet.gameCanvas.table.debugMode && !autoMode) {
				target = GMIDlet.gameCanvas.table.roundBet + limit;
				return;
			}
			target = GMIDlet.gameCanvas.table.roundBet + chooseAmount(limit, noLimit);
			break;
		}
	}

	/** 随机选取一个未被仍在场玩家占用的分组号 */
	public static final int pickFreeGroup(int index) {
		// Draws randomBelow(10) and draws again by recursion when a seat that is not eliminated
		// already holds that groupId; index is only passed along.
		int group = GMIDlet.gameCanvas.table.randomBelow(10);
		for (int k = 0; k < 8; k++) {
			if (!GMIDlet.gameCanvas.table.players[k].eliminated
					&& group == GMIDlet.gameCanvas.table.players[k].groupId)
				group = pickFreeGroup(index);
		}

		return group;
	}

	/**
	 * Repeats the static initializer, resetting the statics and building new arrays for every risk
	 * table and defaultCurve; an activeTable already chosen still refers to the arrays it had.
	 */
	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("p");
		autoMode = true;
		instantMode = false;
		menuOpen = false;
		menuCursor = 0;
		screenState = 0;
		riskTableA = new byte[][] {
				{ 40, 50, 25, 60, 20, 50 }, { 70, 80, 0, 80, 10, 25 },
				{ 60, 80, 0, 80, 10, 25 }, { 80, 80, 0, 80, 10, 50 },
				{ 70, 70, 10, 75, 10, 50 }, { 60, 70, 10, 75, 10, 25 },
				{ 50, 60, 25, 70, 20, 25 }, { 40, 60, 25, 70, 20, 25 } };
		riskTableB = new byte[][] {
				{ 40, 50, 25, 55, 20, 25 }, { 60, 70, 10, 65, 20, 25 },
				{ 60, 70, 10, 65, 20, 25 }, { 60, 70, 10, 65, 10, 25 },
				{ 50, 60, 10, 55, 10, 25 }, { 50, 60, 10, 55, 10, 25 },
				{ 40, 50, 25, 55, 20, 25 }, { 40, 50, 25, 55, 20, 25 } };
		riskTableC = new byte[][] {
				{ 70, 70, 25, 75, 20, 25 }, { 70, 70, 25, 75, 20, 25 },
				{ 80, 80, 10, 80, 10, 75 }, { 80, 80, 10, 80, 10, 75 },
				{ 80, 80, 10, 80, 10, 75 }, { 70, 70, 25, 75, 20, 25 },
				{ 70, 70, 25, 75, 20, 50 }, { 70, 70, 25, 75, 20, 50 } };
		riskTableD = new byte[][] {
				{ 20, 30, 25, 40, 10, 50 }, { 60, 60, 5, 50, 5, 25 },
				{ 50, 60, 5, 50, 5, 25 }, { 60, 60, 5, 50, 5, 50 },
				{ 50, 50, 10, 45, 5, 50 }, { 40, 50, 10, 45, 5, 25 },
				{ 30, 50, 25, 45, 10, 25 }, { 20, 40, 25, 40, 10, 25 } };
		riskTableE = new byte[][] {
				{ 70, 60, 0, 60, 5, 50 }, { 70, 70, 0, 70, 5, 25 },
				{ 80, 70, 0, 60, 5, 50 }, { 80, 70, 0, 90, 0, 25 },
				{ 80, 60, 0, 80, 0, 25 }, { 70, 60, 0, 70, 0, 50 },
				{ 70, 50, 0, 60, 5, 50 }, { 70, 50, 0, 60, 5, 50 } };
		riskTables = new byte[][][] { riskTableA, riskTableB, riskTableC,
				riskTableD, riskTableE };
		defaultCurve = new byte[][] { { 30, 50 }, { 70, 80 }, { 60, 80 },
				{ 80, 80 }, { 70, 70 }, { 60, 70 }, { 50, 60 }, { 40, 60 } };
	}

	/**
	 * Clears the shared menu state, leaving pendingChoice 0 rather than the -1 that reset uses and
	 * autoMode false.
	 */
	public static void staticSuperCleaningRoutine() {
		autoMode = false;
		instantMode = false;
		menuOpen = false;
		pendingChoice = 0;
		selectedLabel = null;
		menuItems = null;
		menuCount = 0;
		menuCursor = 0;
		screenState = 0;
	}

}
